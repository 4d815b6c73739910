/*
 * Holds a list of EdgeX values and nothing else.
 */
package com.ixlaren.lib_home.bean

data class EdgeMediaToCaption(
    val edges: List<EdgeX>
)
