/*
 * Builds send intents and always routes them through the system chooser, so the user picks the
 * receiving app each time.
 */
package com.ixlaren.downloadinskt.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object ShareUtil {
    /**
     * Shares a text through the system chooser.
     */
    @JvmStatic
    fun share(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // A null chooser title leaves the system's own heading.
        context.startActivity(Intent.createChooser(intent, null))
    }

    /**
     * Shares pictures, with a title and a text, through the system chooser.
     */
    @JvmStatic
    fun share(context: Context, title: String, content: String, images: ArrayList<Uri>) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, content)
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, images)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, title))
    }
}
