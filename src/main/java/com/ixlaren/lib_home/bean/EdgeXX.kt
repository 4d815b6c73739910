/*
 * Wrapper that links one sidecar child edge to its NodeXX media node.
 */
package com.ixlaren.lib_home.bean

data class EdgeXX(
    val node: NodeXX
)
