/*
 * Pagination state: the end cursor plus a flag telling whether another page follows.
 */
package com.ixlaren.lib_home.bean

data class PageInfo(
    val end_cursor: String,
    val has_next_page: Boolean
)
