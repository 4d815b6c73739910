/*
 * Fixed share titles and texts, one title and text pair for each share target.
 */
package com.ixlaren.downloadinskt.constant

/**
 * The title and text that go with shared pictures.
 */
class ShareConfig {
    companion object {
        val weChatTitle = "Ins图片下载"
        val weChatContent = "分享几张好看的图片"
        val weiboTitle = "Ins图片下载"
        val weiboContent = "分享几张好看的图片 #Instagram#"
    }
}
