package com.ixlaren.lib_statistics_cus.constant

/**
 * 事件上报通知
 */
const val REPORT_EVENT_NOTIFY = "statistics.report_event_notify"
