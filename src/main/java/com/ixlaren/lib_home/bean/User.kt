/*
 * User reduced to a single field, the edge_owner_to_timeline_media connection.
 */
package com.ixlaren.lib_home.bean

data class User(
    val edge_owner_to_timeline_media: EdgeOwnerToTimelineMedia
)
