/*
 * Pairs a count with a PageInfo value in one immutable holder.
 */
package com.ixlaren.lib_home.bean

data class EdgeMediaToComment(
    val count: Int,
    val page_info: PageInfo
)
