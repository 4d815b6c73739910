/*
 * Pairs device info with app info; location is set separately.
 */
package com.ixlaren.lib_statistics_cus.info.bean

/**
 * 公共信息 联合体
 */
data class CommonInfoBean(
        val deviceInfoBean: DeviceInfoBean,//手机的信息
        val appInfoBean: AppInfoBean//手机上app的信息
) {
    /**
     * Declared in the body, so the data-class equals, hashCode and toString ignore it.
     */
    var locationInfoBean: LocationInfoBean? = null
}
