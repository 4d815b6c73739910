/*
 * Immutable holder for five nullable strings, one per image variant.
 */
package com.ixlaren.downloadinskt.bean

data class Urls(
    val full: String?,
    val raw: String?,
    val regular: String?,
    val small: String?,
    val thumb: String?
)
