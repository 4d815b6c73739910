/*
 * Holds a photo's camera settings; every field except iso may be null.
 */
package com.ixlaren.downloadinskt.bean

data class Exif(
    val aperture: String?,
    val exposure_time: String?,
    val focal_length: String?,
    val iso: Int,
    val make: String?,
    val model: String?
)
