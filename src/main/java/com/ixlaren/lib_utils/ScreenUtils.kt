/*
 * Returns the default display's size in pixels as a two-element array, width first and then
 * height. The object method delegates to the top-level function.
 */
package com.ixlaren.lib_utils

import android.app.Activity
import android.util.DisplayMetrics

fun getScreenSize(activity: Activity): IntArray {
    val widthHeight = intArrayOf(0, 0)
    val wm = activity.windowManager
    val outMetrics = DisplayMetrics()
    wm.defaultDisplay.getMetrics(outMetrics)
    widthHeight[0] = outMetrics.widthPixels
    widthHeight[1] = outMetrics.heightPixels
    return widthHeight
}

object ScreenUtils {
    fun getScreenSize(activity: Activity): IntArray = com.ixlaren.lib_utils.getScreenSize(activity)
}
