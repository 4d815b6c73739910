/*
 * Immutable holder for a user's typename, id, profile picture URL and username.
 */
package com.ixlaren.lib_home.bean

data class OwnerX2(
    val __typename: String,
    val id: String,
    val profile_pic_url: String,
    val username: String
)
