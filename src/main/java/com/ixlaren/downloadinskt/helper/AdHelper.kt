package com.ixlaren.downloadinskt.helper

import com.ixlaren.downloadinskt.utils.AdLogUtil

/**
 * Notes that the ads are wanted, once, unless forced again.
 */
object AdHelper {
    private var loaded = false

    fun load(force: Boolean = false) {
        if (loaded && !force) {
            return
        }
        loaded = true
        AdLogUtil.log(this, "load ads")
    }
}
