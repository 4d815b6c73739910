/*
 * Shows a fixed spinner layout whose only changeable part is the text line, which can be set any
 * time after construction.
 */
package com.ixlaren.lib_base

import android.app.Dialog
import android.content.Context
import android.widget.TextView

/**
 * A spinner with a line of text that tells what is under way.
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.CustomDialog) {
    init {
        setContentView(R.layout.dialog_loading)
    }

    fun setContent(content: String) {
        findViewById<TextView>(R.id.tv_content).text = content
    }
}
