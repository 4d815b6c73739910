package com.ixlaren.lib_statistics_cus.info.bean

import java.math.BigDecimal

/**
 * 位置相关信息
 */
data class LocationInfoBean(
    /**
     * 纬度
     */
    var latitude: BigDecimal,
    /**
     * 经度
     */
    var longitude: BigDecimal,
    /**
     * 地址
     */
    var address: String?
) {
    /**
     * 国家
     */
    var country: String? = null

    /**
     * 省/自治区
     */
    var province: String? = null
    /**
     * 市/州
     */
    var city: String? = null
    /**
     * 特征
     */
    var feature: String? = null
}
