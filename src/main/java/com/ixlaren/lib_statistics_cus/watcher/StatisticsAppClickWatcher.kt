/*
 * Passes each click record straight to the reporter and reports nothing when the reporter is null.
 */
package com.ixlaren.lib_statistics_cus.watcher

import android.view.View
import com.ixlaren.lib_statistics_cus.info.bean.AppClickBean
import com.ixlaren.lib_statistics_cus.report.StatisticsReporter
import java.util.concurrent.CopyOnWriteArrayList

internal class StatisticsAppClickWatcher(
    private val ignoreViewList: CopyOnWriteArrayList<View>?,
    private val reporter: StatisticsReporter?
) {
    internal fun watcher(appClickBean: AppClickBean) {
        // The bean reaches the reporter unchanged, with no filtering here.
        reporter?.onAppClick(appClickBean)
    }
}
