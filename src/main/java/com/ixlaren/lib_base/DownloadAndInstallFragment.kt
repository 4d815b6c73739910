/*
 * Receives results through the fragment's result callback and forwards all of them to one
 * function, whatever the request code.
 */
package com.ixlaren.lib_base

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * A fragment with no view that hands an activity result (the unknown-sources settings page) back
 * to the update dialog.
 */
class DownloadAndInstallFragment : Fragment() {
    /**
     * Null until set, so a result that arrives earlier is not passed on.
     */
    private var resultCallback: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)? = null

    fun setResultCallback(callback: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit) {
        resultCallback = callback
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultCallback?.invoke(requestCode, resultCode, data)
    }
}
