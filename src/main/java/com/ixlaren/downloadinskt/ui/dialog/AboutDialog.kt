/*
 * An alert dialog showing the about title and text, with one positive button that simply dismisses
 * it.
 */
package com.ixlaren.downloadinskt.ui.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.ixlaren.downloadins.R

class AboutDialog(context: Context) : AlertDialog(context) {
    init {
        setTitle(R.string.about)
        setMessage(context.getString(R.string.about_text))
        setButton(BUTTON_POSITIVE, context.getString(R.string.yeah)) { dialog, _ -> dialog.dismiss() }
    }
}
