/*
 * Reads and writes plain text on the system clipboard, fetching the clipboard service from the
 * given context on each call.
 */
package com.ixlaren.lib_utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardHelper {
    fun getClipboardText(context: Context): String? {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // An empty clipboard returns null, but a first item with no text returns an empty string,
        // so callers can tell the two apart.
        if (!clipboardManager.hasPrimaryClip()) {
            return null
        }
        val clipData = clipboardManager.primaryClip
        // Only the first clip item is read.
        return if (clipData!!.getItemAt(0).text == null) {
            ""
        } else {
            clipData.getItemAt(0).text.toString()
        }
    }

    fun setClipboardText(context: Context, string: String) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText("Label", string)
        clipboardManager.setPrimaryClip(clipData)
    }
}
