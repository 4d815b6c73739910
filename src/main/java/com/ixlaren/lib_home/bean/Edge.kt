/*
 * Wraps one Node value; EdgeOwnerToTimelineMedia keeps a list of these.
 */
package com.ixlaren.lib_home.bean

data class Edge(
    val node: Node
)
