/*
 * Each binding keeps its own time of the last click it handled, read from the uptime clock, which
 * wall-clock changes don't move.
 */
package com.ixlaren.downloadinskt.utils

import android.os.SystemClock
import android.view.View

object ViewClickUtil {
    /**
     * Binds the listener so that a click within intervalMillis of the last one handled is dropped.
     */
    @JvmStatic
    @JvmOverloads
    fun bindClick(view: View, listener: View.OnClickListener, intervalMillis: Long = 500L) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // At 500 ms, clicks at 1000, 1300 and 1600 are kept, dropped and kept, because a
            // dropped click does not restart the wait.
            if (last == 0L || now - last >= intervalMillis) {
                last = now
                listener.onClick(it)
            }
        }
    }
}
