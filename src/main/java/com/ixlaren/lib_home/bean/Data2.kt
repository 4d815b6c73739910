/*
 * Wraps a single ShortcodeMedia value so it can be passed around as one object.
 */
package com.ixlaren.lib_home.bean

data class Data2(
    val shortcode_media: ShortcodeMedia
)
