/*
 * Tests how the HomeActivity browser handles load errors by calling the page's WebViewClient
 * directly. A main-page error shows a toast and the tv_no_proxy hint, then loads a fallback page.
 * An error on the fallback itself, or on a subresource, loads nothing new.
 */
package com.ixlaren.lib_home.ui

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixlaren.lib_home.R
import com.ixlaren.lib_x5.X5WebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BrowserFragmentTest {
    @Test
    fun aLoadErrorShowsTheNoProxyHintUntilRefresh() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Selecting the explore item shows the browser. Its first child is the WebView whose loads
        // the shadow records.
        home.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId = R.id.umeng_menu_explore
        val page = home.findViewById<X5WebView>(R.id.browser).getChildAt(0) as WebView
        assertEquals("https://www.instagram.com", shadowOf(page).lastLoadedUrl)
        val hint = home.findViewById<TextView>(R.id.tv_no_proxy)
        assertEquals(View.GONE, hint.visibility)
        @Suppress("DEPRECATION")
        shadowOf(page).webViewClient.onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", "https://www.instagram.com")
        assertEquals("当你看到这条信息时，连接上代理\n刷新一次，打开新天地", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, hint.visibility)
        assertEquals("https://www.baidu.com", shadowOf(page).lastLoadedUrl)

        // A failing fallback page is not loaded again, and a failed image leaves the page.
        page.loadUrl("https://www.instagram.com")
        @Suppress("DEPRECATION")
        shadowOf(page).webViewClient.onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", "https://www.baidu.com/")
        shadowOf(page).webViewClient.onReceivedError(page, object : android.webkit.WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse("https://www.instagram.com/a.png")
            // isForMainFrame returning false marks this as a subresource error, here for an image.
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : android.webkit.WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "net::ERR_FAILED"
        })
        assertEquals("https://www.instagram.com", shadowOf(page).lastLoadedUrl)
    }
}
