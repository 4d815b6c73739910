/*
 * Thumbnail src string paired with its configured width and height as Int.
 */
package com.ixlaren.lib_home.bean

data class ThumbnailResource(
    val config_height: Int,
    val config_width: Int,
    val src: String
)
