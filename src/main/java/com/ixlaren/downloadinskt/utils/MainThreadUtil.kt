/*
 * One main-looper Handler serves every call, and even a zero delay queues the call behind the
 * current message instead of running it at once.
 */
package com.ixlaren.downloadinskt.utils

import android.os.Handler
import android.os.Looper

/**
 * Posts work to the main thread, after a delay when one is given.
 */
object MainThreadUtil {
    private val handler = Handler(Looper.getMainLooper())

    @JvmOverloads
    fun postDelayed(delayMillis: Long = 0L, call: () -> Unit) {
        handler.postDelayed({ call() }, delayMillis)
    }
}
