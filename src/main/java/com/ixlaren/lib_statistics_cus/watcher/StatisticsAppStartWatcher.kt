/*
 * Declares an internal class with no members or behavior.
 */
package com.ixlaren.lib_statistics_cus.watcher

internal class StatisticsAppStartWatcher {
}
