/*
 * Holds one share option: a tag, an integer image and a title.
 */
package com.ixlaren.lib_home_detail.bean

data class ShareBean(
    var tag: String,
    var image: Int,
    var title: String
)
