/*
 * Holds an integer height and width; any Int, including zero or negative, is accepted.
 */
package com.ixlaren.lib_home.bean

data class Dimensions(
    val height: Int,
    val width: Int
)
