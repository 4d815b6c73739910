/*
 * Gathers a fresh snapshot of device hardware, build and display data each time deviceInfo is
 * read, since the getter has no backing field. Static Build fields supply device identity and OS
 * version, StatisticsDeviceUtil reads display metrics through StatisticsConfiguration.context, and
 * the values are packed by position into one DeviceInfoBean.
 */
package com.ixlaren.lib_statistics_cus.info

import android.os.Build
import com.ixlaren.lib_statistics_cus.config.StatisticsConfiguration
import com.ixlaren.lib_statistics_cus.info.bean.DeviceInfoBean
import com.ixlaren.lib_statistics_cus.utils.StatisticsDeviceUtil

/**
 * 手机信息
 */
object DeviceInfo {
    /**
     * 设备基本信息
     */
    val deviceInfo: DeviceInfoBean
        get() {
            /**
             * 设备基本信息
             */
            val board = Build.BOARD// 获取主板名称
            val brand = Build.BRAND//  获取系统定制商
            val bootloader = Build.BOOTLOADER// 获取设备引导程序版本号
            val cpuAbi = Build.CPU_ABI//  获取CPU指令集（已废弃）
            val device = Build.DEVICE//  获取设备参数名
            val display = Build.DISPLAY//  获取显示屏参数
            val hardware = Build.HARDWARE//  获取硬件名
            val model = Build.MODEL//  获取设备型号
            val manufacturer = Build.MANUFACTURER//  获取设备制造者
            val product = Build.PRODUCT//  获取产品名称

            val release = Build.VERSION.RELEASE// 获取操作系统版本号
            val sdkInt = Build.VERSION.SDK_INT// 获取系统SDK版本

            val resolution = StatisticsDeviceUtil.getDisplayResolution(StatisticsConfiguration.context)
            val density = StatisticsDeviceUtil.getDisplayDensity(StatisticsConfiguration.context)
            val densityDpi = StatisticsDeviceUtil.getDisplayDensityDpi(StatisticsConfiguration.context)
            // An empty array is the fallback below API 21 (Lollipop), where Build.SUPPORTED_ABIS
            // is absent; for example, API 19 reports no ABIs here.
            var supportedAbis = arrayOf<String>()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                supportedAbis = Build.SUPPORTED_ABIS
            }

            // Arguments are passed by position, so reordering them or the constructor parameters
            // would swap same-typed string fields without a compile error.
            return DeviceInfoBean(board, brand, bootloader, cpuAbi, device, display, hardware, model,
                    manufacturer, product, release, sdkInt, resolution, density,
                    densityDpi, supportedAbis)
        }
}
