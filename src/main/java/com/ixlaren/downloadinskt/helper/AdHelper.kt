/*
 * Only logs an ad load request; nothing is loaded here.
 */
package com.ixlaren.downloadinskt.helper

import com.ixlaren.downloadinskt.utils.AdLogUtil

/**
 * Notes that the ads are wanted.
 */
object AdHelper {
    fun load(force: Boolean) {
        AdLogUtil.log(this, "load ads")
    }
}
