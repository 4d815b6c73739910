/*
 * Gives out one live data object per key and creates it on first request. Synchronization stops
 * concurrent first calls from creating two.
 */
package com.ixlaren.lib_utils

import java.util.HashMap

object LiveDataBus {
    private var liveDataMap = HashMap<String, BusMutableLiveData<*>>()

    @Synchronized
    fun <T> getLiveData(key: String): BusMutableLiveData<T> {
        if (!liveDataMap.containsKey(key)) {
            liveDataMap[key] = BusMutableLiveData<T>()
        }
        // The cast is unchecked, so a key reused with a different T is not caught here.
        return liveDataMap[key] as BusMutableLiveData<T>
    }
}
