/*
 * Fills a fixed layout's texts on demand, and each button handler closes the dialog through
 * cancel.
 */
package com.ixlaren.lib_base

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView

/**
 * A question with a cancel button on the left and an action on the right.
 */
class ConfirmDialog(context: Context) : Dialog(context, R.style.CustomDialog) {
    init {
        // Set in init, so the setters can find the views at any time after construction.
        setContentView(R.layout.dialog_confirm)
    }

    fun setContent(content: String) {
        findViewById<TextView>(R.id.tv_content).text = content
    }

    fun setDesc(desc: String) {
        findViewById<TextView>(R.id.tv_desc).apply {
            text = desc
            visibility = View.VISIBLE
        }
    }

    fun setLeftButton(text: String) {
        findViewById<TextView>(R.id.tv_left).apply {
            this.text = text
            setOnClickListener { cancel() }
        }
    }

    fun setRightButton(text: String, action: () -> Unit) {
        findViewById<TextView>(R.id.tv_right).apply {
            this.text = text
            setOnClickListener {
                // The dialog is cancelled before the action runs, so the action may show this
                // dialog again with new texts.
                cancel()
                action()
            }
        }
    }
}
