/*
 * Same fields as DisplayResource in a distinct type, so the two are not interchangeable.
 */
package com.ixlaren.lib_home.bean

data class DisplayResourceX(
    val config_height: Int,
    val config_width: Int,
    val src: String
)
