/*
 * Drives the countdown by reposting one Runnable on the main looper: each run reports, takes one
 * interval off and reposts, until nothing remains. The running and paused flags keep pause and
 * resume from acting out of turn.
 */
package com.ixlaren.downloadinskt.utils.timer

import android.os.Handler
import android.os.Looper

/**
 * A countdown on the main thread that can be paused and resumed: onTick with the time left, once
 * at start and then every interval, and onFinish when none is left. As with Android's
 * CountDownTimer, whose ticks come a moment after they are due, a tick reports a little under the
 * whole time left (3999 ms for 4 s).
 */
abstract class TickTimer(private val millisInFuture: Long, private val interval: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var remaining = millisInFuture
    private var running = false
    private var paused = false

    private val tick = object : Runnable {
        override fun run() {
            // 4000 ms at an interval of 1000 ticks 3999, 2999, 1999 and 999, then finishes. 2500
            // ms ticks 2499, 1499 and 499, then finishes at -500.
            if (remaining <= 0) {
                running = false
                onFinish()
            } else {
                onTick(remaining - 1)
                remaining -= interval
                handler.postDelayed(this, interval)
            }
        }
    }

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()

    fun start() {
        // Cancelling first means a restart leaves a single chain of posts.
        cancel()
        remaining = millisInFuture
        running = true
        handler.post(tick)
    }

    /**
     * Stops a running countdown where it stands.
     */
    fun pause() {
        if (running) {
            handler.removeCallbacks(tick)
            running = false
            paused = true
        }
    }

    /**
     * Goes on with a paused countdown; does nothing otherwise.
     */
    fun resume() {
        if (paused) {
            paused = false
            running = true
            // Remaining was lowered at the last tick, so whatever part of an interval had passed
            // before pause is waited through again.
            handler.postDelayed(tick, interval)
        }
    }

    fun cancel() {
        handler.removeCallbacks(tick)
        running = false
        paused = false
    }
}
