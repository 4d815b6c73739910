package com.ixlaren.lib_statistics_cus.info.bean

/**
 * 设备相关信息
 *
 */
data class DeviceInfoBean(
    val board: String,
    val brand: String,
    val bootloader: String,
    val cpu_abi: String,
    val device: String,
    val display: String,
    val hardware: String,
    val model: String,
    val manufacturer: String,
    val product: String,
    val release: String,
    val sdk_int: Int,
    val screen_size: String,
    val density: String,
    val density_dpi: String,
    val supported_abis: Array<String>
)
