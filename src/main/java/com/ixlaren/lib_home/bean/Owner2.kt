/*
 * Pairs an owner id with a Reel; unlike Owner, it has no username.
 */
package com.ixlaren.lib_home.bean

data class Owner2(
    val id: String,
    val reel: Reel
)
