/*
 * Turns on JavaScript and DOM storage at construction, so every instance, whether built from a
 * layout or in code, starts with both.
 */
package com.ixlaren.lib_x5

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView

/**
 * The browser tab's web view: X5's, with JavaScript and DOM storage on, as Instagram's pages need.
 */
class X5WebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
