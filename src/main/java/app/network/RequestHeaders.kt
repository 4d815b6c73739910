/*
 * Supplies the fixed JSON content type and the device's default web view user agent, which needs a
 * Context, for outgoing requests.
 */
package app.network

import android.content.Context
import android.webkit.WebSettings

/**
 * The Content-Type and user-agent headers that HttpRequester puts on every request.
 */
object RequestHeaders {
    fun contentType(): String = "application/json; charset=utf-8"

    /**
     * The system web view's user agent, so pages answer as they would to the browser tab.
     */
    fun userAgent(context: Context): String = WebSettings.getDefaultUserAgent(context)
}
