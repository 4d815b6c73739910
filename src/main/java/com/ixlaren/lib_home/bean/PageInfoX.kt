/*
 * Pagination cursor and next-page flag, field for field identical to PageInfo.
 */
package com.ixlaren.lib_home.bean

data class PageInfoX(
    val end_cursor: String,
    val has_next_page: Boolean
)
