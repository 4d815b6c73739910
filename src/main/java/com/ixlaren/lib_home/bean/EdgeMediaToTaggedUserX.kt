/*
 * Same single Any-typed edges list as EdgeMediaToTaggedUser, in a distinct type.
 */
package com.ixlaren.lib_home.bean

data class EdgeMediaToTaggedUserX(
    val edges: List<Any>
)
