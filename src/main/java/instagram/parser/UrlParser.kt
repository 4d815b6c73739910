/*
 * Checks that a copied link is an Instagram post, extracts its short code, downloads the page with
 * Jsoup and passes it to ScriptParser. ScriptParser reports states to the shared callback and may
 * call fetch with two query hashes and the short code. Invalid links only show a toast on the main
 * thread, and no state is reported for them.
 */
package instagram.parser

import android.content.Context
import com.ixlaren.lib_utils.MLog
import com.ixlaren.lib_utils.MainThreadUtils
import com.ixlaren.lib_utils.ToastUtils
import org.jsoup.Jsoup

object UrlParser {

    internal var callback: ParserCallback? = null

    private var shortCode: String? = null

    fun getCallback(): ParserCallback? {
        return callback
    }

    fun setCallback(callback: ParserCallback) {
        this.callback = callback
    }

    fun clearCallback() {
        this.callback = null
    }

    fun parseUrl(context: Context, url: String?, fetch: (String, String, String) -> Unit) {
        if (url.isNullOrEmpty()) {
            MainThreadUtils.runOnMainThread {
                ToastUtils.showToast(context, "地址貌似没有拷贝成功...")
            }
            return
        }

        // Links using http, another host or no www prefix are refused here.
        if (!url.startsWith("https://www.instagram.com")) {
            MainThreadUtils.runOnMainThread {
                ToastUtils.showToast(context, "url: $url 不是标准instagram链接，请重新拷贝")
            }

            return
        }

        MLog.logInfo("CopyUrlParser", "copyUrl is: $url")
        // For example, ".../p/ABC123/?x=1" and ".../p/ABC123/" yield "ABC123". If "p/" is absent,
        // the value is empty and the link is refused below.
        shortCode = url.substringAfter("p/", "").substringBefore("/?").removeSuffix("/")

        if (shortCode.isNullOrEmpty()) {
            MainThreadUtils.runOnMainThread {
                ToastUtils.showToast(context, "剪贴板中的地址：${url} 不是标准的Url")
            }

            return
        }

        callback?.onStateChanged(ParserState.STATE_START_PARSER)
        callback?.onStateChanged(ParserState.STATE_PARSERING_SOURCE_URL)

        // Jsoup's get() blocks the calling thread. A download failure, or an exception thrown
        // synchronously by fetchQueryHashes, ends the parse with PARSER_FAILED.
        try {
            val document = Jsoup.connect(url).ignoreContentType(true).get()
            ScriptParser().fetchQueryHashes(document, shortCode!!, callback, fetch)
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onStateChanged(ParserState.STATE_PARSER_FAILED)
        }
    }
}
