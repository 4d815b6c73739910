/*
 * Wraps a single User value in an immutable holder with generated equality and copy.
 */
package com.ixlaren.lib_home.bean

data class Data(
    val user: User
)
