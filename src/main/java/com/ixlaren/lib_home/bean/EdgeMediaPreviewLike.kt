/*
 * Holds a count and an Any-typed edges list; count is stored on its own, not derived from the list
 * size.
 */
package com.ixlaren.lib_home.bean

data class EdgeMediaPreviewLike(
    val count: Int,
    val edges: List<Any>
)
