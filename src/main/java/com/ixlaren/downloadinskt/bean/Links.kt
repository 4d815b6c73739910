/*
 * Groups four nullable link strings, including download and html targets.
 */
package com.ixlaren.downloadinskt.bean

data class Links(
    val download: String?,
    val download_location: String?,
    val html: String?,
    val self: String?
)
