/*
 * A builder collects the layout, focusability and outside-touch flags, then inflates the layout
 * into a full-width, content-height popup with a white background.
 */
package com.ixlaren.downloadinskt.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * A full-width popup of the given layout.
 */
class SharePopupWindow private constructor(context: Context, layoutRes: Int) : PopupWindow(
    LayoutInflater.from(context).inflate(layoutRes, null),
    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
) {
    init {
        // An opaque white background drawable is set on every popup.
        setBackgroundDrawable(ColorDrawable(0xFFFFFFFF.toInt()))
    }

    class Builder(private val context: Context) {
        /**
         * Stays 0 until setLayoutRes is called, so it must be set before build.
         */
        private var layoutRes = 0
        private var focusable = false
        private var outsideTouchable = false

        fun setLayoutRes(layoutRes: Int) = apply { this.layoutRes = layoutRes }

        fun setFocusable(focusable: Boolean) = apply { this.focusable = focusable }

        fun setOutsideTouchable(outsideTouchable: Boolean) = apply { this.outsideTouchable = outsideTouchable }

        /**
         * The flags are applied after construction, since the constructor takes only the context
         * and the layout.
         */
        fun build() = SharePopupWindow(context, layoutRes).also {
            it.isFocusable = focusable
            it.isOutsideTouchable = outsideTouchable
        }
    }
}
