/*
 * Groups a count, a list of Edge wrappers and a PageInfoX value; count is held separately and need
 * not equal edges.size.
 */
package com.ixlaren.lib_home.bean

data class EdgeOwnerToTimelineMedia(
    val count: Int,
    val edges: List<Edge>,
    val page_info: PageInfoX
)
