/*
 * Holds one post's media: sidecar children, display URL, a video flag and a video URL.
 */
package com.ixlaren.downloadinskt.bean

data class ShortcodeMediaBean(
    var edge_sidecar_to_children: EdgeSidecarToChildrenBean?,
    var display_url: String?,
    var isIs_video: Boolean,
    var video_url: String?
)
