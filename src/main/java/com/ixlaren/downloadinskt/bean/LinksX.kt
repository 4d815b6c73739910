/*
 * Groups seven nullable link strings, such as followers, likes and portfolio.
 */
package com.ixlaren.downloadinskt.bean

data class LinksX(
    val followers: String?,
    val following: String?,
    val html: String?,
    val likes: String?,
    val photos: String?,
    val portfolio: String?,
    val self: String?
)
