/*
 * Pairs a src string with integer config height and width values.
 */
package com.ixlaren.lib_home.bean

data class DisplayResource(
    val config_height: Int,
    val config_width: Int,
    val src: String
)
