package com.ixlaren.lib_home.bean

/**
 * One post of the user's timeline; a post with several items carries them in
 * edge_sidecar_to_children, which is absent for a single picture or video.
 */
data class Node(
    val shortcode: String,
    val is_video: Boolean,
    val display_url: String,
    val video_url: String,
    val edge_sidecar_to_children: EdgeSidecarToChildren?
)
