/*
 * Wraps android.util.Log so the statistics module writes logs only while
 * StatisticsConfiguration.debug is true. The one-argument variants use the fixed tag
 * "Statistics.Log".
 */
package com.ixlaren.lib_statistics_cus.utils

import android.util.Log
import com.ixlaren.lib_statistics_cus.config.StatisticsConfiguration

private const val TAG = "Statistics.Log"
internal fun logv(msg: String){ logv(TAG, msg) }
internal fun logd(msg: String){ logd(TAG, msg) }
internal fun logi(msg: String){ logi(TAG, msg) }
internal fun logw(msg: String){ logw(TAG, msg) }
internal fun loge(msg: String){ loge(TAG, msg) }
internal fun logwtf(msg: String){ logwtf(TAG, msg) }

/**
 * The debug flag is read on each call, so changing it takes effect for the next log line.
 */
internal fun logv(tag: String, msg: String){
    if(StatisticsConfiguration.debug) Log.v(tag, msg)
}
internal fun logd(tag: String, msg: String){
    if(StatisticsConfiguration.debug) Log.d(tag, msg)
}

internal fun logi(tag: String, msg: String){
    if(StatisticsConfiguration.debug) Log.i(tag, msg)
}

internal fun logw(tag: String, msg: String){
    if(StatisticsConfiguration.debug) Log.w(tag, msg)
}

internal fun loge(tag: String, msg: String){
    if(StatisticsConfiguration.debug) Log.e(tag, msg)
}

internal fun logwtf(tag: String, msg: String){
    if(StatisticsConfiguration.debug) Log.wtf(tag, msg)
}
