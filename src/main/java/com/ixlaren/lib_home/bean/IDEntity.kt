/*
 * Holds a Data2 payload together with a status string; both are non-null.
 */
package com.ixlaren.lib_home.bean

data class IDEntity(
    val data: Data2,
    val status: String
)
