/*
 * Holds three read-only nullable strings, one for each image size: large, medium and small.
 */
package com.ixlaren.downloadinskt.bean

data class ProfileImage(
    val large: String?,
    val medium: String?,
    val small: String?
)
