/*
 * An alert dialog showing the reward title and text, closed by its single positive button.
 */
package com.ixlaren.downloadinskt.ui.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.ixlaren.downloadins.R

class RewardDialog(context: Context) : AlertDialog(context) {
    init {
        setTitle(R.string.reward)
        setMessage(context.getString(R.string.reward_text))
        setButton(BUTTON_POSITIVE, context.getString(R.string.yeah)) { dialog, _ -> dialog.dismiss() }
    }
}
