/*
 * Wraps the list of child edges of a sidecar; each EdgeXX in it holds one NodeXX.
 */
package com.ixlaren.lib_home.bean

data class EdgeSidecarToChildren(
    val edges: List<EdgeXX>
)
