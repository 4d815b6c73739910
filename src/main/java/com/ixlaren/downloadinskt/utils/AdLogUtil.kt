/*
 * Writes debug log lines whose tag defaults to the caller's simple class name.
 */
package com.ixlaren.downloadinskt.utils

import android.util.Log

/**
 * Debug log of the older version's screens, tagged with the caller's class unless a tag is given.
 */
object AdLogUtil {
    @JvmStatic
    @JvmOverloads
    fun log(caller: Any, msg: String, tag: String? = null) {
        // Calls from AdHelper get the tag AdHelper.
        Log.d(tag ?: caller.javaClass.simpleName, msg)
    }
}
