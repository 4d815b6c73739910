/*
 * Reports a screen view for an activity to the reporter, unless the activity is null or its exact
 * class is in the ignore list.
 */
package com.ixlaren.lib_statistics_cus.watcher

import android.app.Activity
import com.ixlaren.lib_statistics_cus.report.StatisticsReporter
import java.util.concurrent.CopyOnWriteArrayList

internal class StatisticsActivityViewScreenWatcher(
    private val ignoreActivityList: CopyOnWriteArrayList<Class<out Activity>>?,
    private val reporter: StatisticsReporter?
) {
    internal fun watcher(activity: Activity?) {
        if (activity == null) {
            return
        }
        // The check compares the exact runtime class, so subclasses of an ignored activity are
        // still reported. A null list ignores nothing.
        ignoreActivityList?.apply {
            if (contains(activity.javaClass)) {
                return
            }
        }
        reporter?.onAppViewScreen(activity)
    }
}
