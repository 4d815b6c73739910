/*
 * Holds one photo's read-only fields; src is non-null, while the string fields may be null.
 */
package com.ixlaren.downloadinskt.bean

data class Photo(
    val height: Int,
    val id: Int,
    val liked: Boolean,
    val photographer: String?,
    val photographer_id: Int,
    val photographer_url: String?,
    val src: Src,
    val url: String?,
    val width: Int
)
