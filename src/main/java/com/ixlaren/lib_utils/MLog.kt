/*
 * Writes info and warning lines to Logcat under one fixed tag, with the caller's tag as a prefix.
 * Nothing prints unless debug is true, and it starts false.
 */
package com.ixlaren.lib_utils

import android.util.Log

object MLog {
    private var debug = false

    fun logInfo(msg: String?) {
        logInfo(null, msg)
    }

    fun logInfo(tag: String?, msg: String?) {
        if (debug) {
            // A null tag prints as an empty string here but as dashes for warnings.
            Log.i("-----MLog-----", (tag ?: "") + " : " + msg)
        }
    }

    fun log(msg: String?) {
        logInfo(msg)
    }

    fun logWarn(msg: String?) {
        logWarn(null, msg)
    }

    fun logWarn(tag: String?, msg: String?) {
        if (debug) {
            Log.w("-----MLog-----", (tag ?: "-----") + " : " + msg)
        }
    }
}
