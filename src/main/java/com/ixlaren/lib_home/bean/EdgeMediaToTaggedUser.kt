/*
 * Holds a single edges list whose element type is Any.
 */
package com.ixlaren.lib_home.bean

data class EdgeMediaToTaggedUser(
    val edges: List<Any>
)
