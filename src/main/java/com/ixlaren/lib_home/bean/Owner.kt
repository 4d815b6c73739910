/*
 * Identifies an owner by id and username; both are non-null strings.
 */
package com.ixlaren.lib_home.bean

data class Owner(
    val id: String,
    val username: String
)
