/*
 * Single-field wrapper that links an edge to its NodeX node.
 */
package com.ixlaren.lib_home.bean

data class EdgeX(
    val node: NodeX
)
