/*
 * Holds a flag, a count and a manifest string as one immutable value.
 */
package com.ixlaren.lib_home.bean

data class DashInfo(
    val is_dash_eligible: Boolean,
    val number_of_qualities: Int,
    val video_dash_manifest: String
)
