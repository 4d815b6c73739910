/*
 * Holds an edges list typed as Any, so its elements carry no compile-time type.
 */
package com.ixlaren.lib_home.bean

data class EdgeMediaToSponsorUser(
    val edges: List<Any>
)
