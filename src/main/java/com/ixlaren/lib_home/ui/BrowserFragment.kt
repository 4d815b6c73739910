/*
 * Hosts an X5 web view that opens a fixed start page, keeps link navigation inside the view, and
 * reloads that page on pull-to-refresh. A failed page load shows a toast, switches to a fallback
 * page and reveals a no-proxy hint, which a refresh hides again. initView and initData both look
 * up views through requireView, so they only work once the fragment's view exists. The back key
 * walks the web history before the host activity handles it.
 */
package com.ixlaren.lib_home.ui

import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixlaren.lib_base.BaseFragment
import com.ixlaren.lib_home.R
import com.ixlaren.lib_utils.MLog
import com.ixlaren.lib_utils.ToastUtils
import com.ixlaren.lib_x5.X5WebView
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class BrowserFragment: BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_browser

    override fun initView() {
        requireView().findViewById<X5WebView>(R.id.browser).webViewClient = object : WebViewClient() {

            // Loads every link in this same view and returns true, so the navigation is treated as
            // handled here.
            override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                webView?.loadUrl(url)
                return true
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                // context!! throws if the fragment is already detached when the error arrives.
                ToastUtils.showToast(context!!, "当你看到这条信息时，连接上代理\n刷新一次，打开新天地")
                // Switches to a fallback page and reveals the no-proxy hint until the next refresh
                // hides it. A failing fallback is not loaded again.
                if (failingUrl?.startsWith("https://www.baidu.com") != true) view?.loadUrl("https://www.baidu.com")
                requireView().findViewById<TextView>(R.id.tv_no_proxy).visibility = View.VISIBLE
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // A failed image or script leaves the page as it is; a failed page is handled as
                // the legacy callback handles it.
                if (request?.isForMainFrame == true) {
                    onReceivedError(view, error?.errorCode ?: 0, error?.description?.toString(), request.url?.toString())
                }
            }
        }

        // The hint starts hidden, and only a page error shows it.
        requireView().findViewById<TextView>(R.id.tv_no_proxy).visibility = View.GONE

        requireView().findViewById<X5WebView>(R.id.browser).loadUrl("https://www.instagram.com")
    }

    override fun initData() {
        // A refresh reloads the start page, stops the spinner at once rather than waiting for the
        // load to finish, and hides the no-proxy hint.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener{
                override fun onRefresh() {
                    requireView().findViewById<X5WebView>(R.id.browser)
                        .loadUrl("https://www.instagram.com")
                    requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
                        .isRefreshing = false
                    requireView().findViewById<TextView>(R.id.tv_no_proxy).visibility = View.GONE
                }

            })

        // Pull-to-refresh is only allowed while the page is scrolled to the top
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
            .setOnChildScrollUpCallback(object : SwipeRefreshLayout.OnChildScrollUpCallback{
                override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
                    // Any nonzero vertical offset reports the child as scrollable, so the swipe
                    // scrolls the page instead of starting a refresh.
                    val scrollY = requireView().findViewById<WebView>(R.id.browser).webScrollY
                    MLog.logInfo("scrollY = $scrollY, scrollX: ${requireView().findViewById<WebView>(R.id.browser).webScrollX}")
                    return requireView().findViewById<WebView>(R.id.browser).webScrollY != 0
                }

            })
    }

    override fun onDestroyView() {
        // Destroys the web view before the base class tears down the view, while requireView can
        // still return it.
        requireView().findViewById<X5WebView>(R.id.browser).destroy()
        super.onDestroyView()
    }

    // Goes back in the web history if possible; returns whether the back press was handled
    override fun handleBackPressed(): Boolean {
        if (requireView().findViewById<X5WebView>(R.id.browser).canGoBack()) {
            requireView().findViewById<X5WebView>(R.id.browser).goBack()
            return true
        }
        return false
    }
}
