/*
 * Describes one media item of a sidecar: its dimensions, display resources, tagged users, video
 * flag and URLs. Fields typed Any accept any non-null value, so their shape is not checked at
 * compile time.
 */
package com.ixlaren.lib_home.bean

data class NodeXX(
    val __typename: String,
    val accessibility_caption: Any,
    val dimensions: DimensionsX,
    val display_resources: List<DisplayResourceX>,
    val display_url: String,
    val edge_media_to_tagged_user: EdgeMediaToTaggedUserX,
    val fact_check_information: Any,
    val fact_check_overall_rating: Any,
    val gating_info: Any,
    val id: String,
    val is_video: Boolean,
    val video_url: String,
    val media_overlay_info: Any,
    val media_preview: String,
    val sensitivity_friction_info: Any,
    val sharing_friction_info: SharingFrictionInfo,
    val tracking_token: String
)
