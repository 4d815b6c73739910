/*
 * Checks the daily-picture API's bucket against a list of bucket numbers.
 */
package com.ixlaren.downloadinskt.api

object ExperimentHelper {
    /**
     * Whether the API's experiment bucket is one of these.
     */
    @JvmStatic
    fun isInBucket(api: DailyPicApi, vararg buckets: Int): Boolean = api.bucket in buckets
}
