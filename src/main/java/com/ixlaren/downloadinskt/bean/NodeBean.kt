/*
 * Holds one media node's data as mutable properties, nesting beans for dimensions, tagged users
 * and display resources.
 */
package com.ixlaren.downloadinskt.bean

/**
 * Only the two Booleans and the Int are non-null; every other property may be null.
 */
data class NodeBean(
    var __typename: String?,
    var id: String?,
    var shortcode: String?,
    var dimensions: DimensionsBean?,
    var gating_info: Any?,
    var media_preview: String?,
    var display_url: String?,
    var isIs_video: Boolean,
    var isShould_log_client_event: Boolean,
    var tracking_token: String?,
    var edge_media_to_tagged_user: EdgeMediaToTaggedUserBean?,
    var video_url: String?,
    var video_view_count: Int,
    var display_resources: List<DisplayResourcesBean>?
)
