/*
 * Counts every setValue and wraps each observer so that it skips whatever was set before it began.
 */
package com.ixlaren.lib_utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * LiveData for the bus: an observer hears only the values set after it started observing, not
 * the last one posted before.
 */
class BusMutableLiveData<T> : MutableLiveData<T>() {
    private var version = 0

    override fun setValue(value: T) {
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // After 3 sets, LiveData's replay of the third is dropped because 3 > 3 fails; the next
        // set makes the count 4, which passes.
        val since = version
        super.observe(owner) { if (version > since) observer.onChanged(it) }
    }
}
