package com.ixlaren.lib_utils

import android.os.Handler
import android.os.Looper

/**
 * Runs a block on the main thread. It runs at once when already there, or is otherwise posted to a
 * handler on the main looper.
 */
object MainThreadUtils {
    val isMainThread: Boolean
        get() = Looper.myLooper() == Looper.getMainLooper()

    private val mainHandler = Handler(Looper.getMainLooper())
    fun runOnMainThread(call: () -> Unit) {
        if (isMainThread) {
            call()
        } else {
            // A posted block runs later, so code after this call may run first.
            mainHandler.post(call)
        }
    }
}
