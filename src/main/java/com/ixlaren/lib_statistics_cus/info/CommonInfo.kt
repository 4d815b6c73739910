/*
 * Builds a snapshot of device and app data, optionally with location. getCommonInfo takes a fresh
 * DeviceInfoBean from DeviceInfo and app data from the private appInfo getter, and reads location
 * from StatisticsConfiguration only when asked. All of it reads StatisticsConfiguration.context,
 * which must be usable before the first call.
 */
package com.ixlaren.lib_statistics_cus.info

import com.ixlaren.lib_statistics_cus.config.StatisticsConfiguration
import com.ixlaren.lib_statistics_cus.info.bean.AppInfoBean
import com.ixlaren.lib_statistics_cus.info.bean.CommonInfoBean
import com.ixlaren.lib_statistics_cus.utils.StatisticsDeviceUtil

object CommonInfo {

    /**
     * 获取公共信息 可选择位置信息
     */
    fun getCommonInfo(needAddress: Boolean = false): CommonInfoBean {
        val deviceInfoBean = DeviceInfo.deviceInfo
        val commonInfoBean: CommonInfoBean
        // When needAddress is false, locationInfoBean keeps its default null; when true, it takes
        // whatever StatisticsConfiguration.locationInfo holds at this moment.
        if (needAddress) {
            commonInfoBean = CommonInfoBean(deviceInfoBean, appInfo)
            commonInfoBean.locationInfoBean = StatisticsConfiguration.locationInfo
        } else {
            commonInfoBean = CommonInfoBean(deviceInfoBean, appInfo)
        }
        return commonInfoBean
    }

    /**
     * 获取app info
     */
    private val appInfo: AppInfoBean
        /**
         * 应用基本信息
         */
        get() {
            // The getter has no backing field, so the label, package name and version data are
            // read again on each access.
            val applicationName = StatisticsConfiguration.context.packageManager.getApplicationLabel(
                    StatisticsConfiguration.context.applicationInfo).toString()
            val packageName = StatisticsConfiguration.context.applicationContext.packageName
            val versionCode = StatisticsDeviceUtil.getAppVersionCode(StatisticsConfiguration.context)
            val versionName = StatisticsDeviceUtil.getAppVersionName(StatisticsConfiguration.context)

            return AppInfoBean(applicationName, packageName, versionCode, versionName)
        }
}
