/*
 * Shows a short toast using the application context. A call from a background thread is moved onto
 * the main thread first.
 */
package com.ixlaren.lib_utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun showToast(context: Context, msg: String?) {
        if (MainThreadUtils.isMainThread) {
            Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
        } else {
            MainThreadUtils.runOnMainThread {
                Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
