/*
 * Immutable holder for one user record: its text fields are nullable, while the boolean flag, the
 * three counts and the nested links and profile image objects are required.
 */
package com.ixlaren.downloadinskt.bean

data class User(
    val accepted_tos: Boolean,
    val bio: String?,
    val first_name: String?,
    val id: String?,
    val instagram_username: String?,
    val last_name: String?,
    val links: LinksX,
    val location: String?,
    val name: String?,
    val portfolio_url: String?,
    val profile_image: ProfileImage,
    val total_collections: Int,
    val total_likes: Int,
    val total_photos: Int,
    val twitter_username: String?,
    val updated_at: String?,
    val username: String?
)
