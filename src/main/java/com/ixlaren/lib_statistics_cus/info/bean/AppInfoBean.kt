package com.ixlaren.lib_statistics_cus.info.bean

/**
 * 应用信息
 */
data class AppInfoBean(
        val appName: String,
        val packageName: String,
        val versionCode: Long,
        val versionName: String
)
