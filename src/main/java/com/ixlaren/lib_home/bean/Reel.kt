/*
 * Reel entry: owner, Int expiry and latest-media values, and an untyped seen field.
 */
package com.ixlaren.lib_home.bean

data class Reel(
    val __typename: String,
    val expiring_at: Int,
    val has_pride_media: Boolean,
    val id: String,
    val latest_reel_media: Int,
    val owner: OwnerX2,
    val seen: Any
)
