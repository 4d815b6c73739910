/*
 * Same height and width pair as Dimensions, but a distinct type, so instances of the two never
 * compare equal.
 */
package com.ixlaren.lib_home.bean

data class DimensionsX(
    val height: Int,
    val width: Int
)
