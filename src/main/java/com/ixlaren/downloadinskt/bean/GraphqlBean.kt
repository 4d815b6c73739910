/*
 * Holds one nullable shortcode_media value, which can be reassigned after construction.
 */
package com.ixlaren.downloadinskt.bean

data class GraphqlBean(
    var shortcode_media: ShortcodeMediaBean?
)
