/*
 * One event report with string fields; eventInfo may be null, and only platform and eventInfo can
 * be reassigned.
 */
package com.ixlaren.lib_statistics_cus.info

data class ReportBean(
        var platform: String,
        val event: String,
        val deviceType: String,
        val deviceId: String,
        val timestamp: String,
        val commonInfo: String,
        var eventInfo: String?
)
