/*
 * Each value is a distinct power of two, 1 through 32, so several types fit one bit mask.
 */
package com.ixlaren.lib_statistics_cus.constant

/**
 * 描述: 默认埋点类型
 *
 */
enum class AutoTrackEventType(val value: Int, val event: String) {

    APP_CLICK(1, "\$AppClick"), APP_START(2, "\$AppStart"), APP_END(4, "\$AppEnd"), APP_VIEW_SCREEN(8, "\$AppViewScreen"), APP_LOCATION(16, "\$AppLocation"), APP_INIT(32, "\$AppInit")
}
