/*
 * Screen-view record: a required activity name, plus an optional untyped attachInfo that defaults
 * to null.
 */
package com.ixlaren.lib_statistics_cus.info.bean

data class AppViewScreenBean(
        val activity: String,
        val attachInfo: Any? = null
)
