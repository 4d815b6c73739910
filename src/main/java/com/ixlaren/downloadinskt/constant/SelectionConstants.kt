/*
 * The two modes DownloadPicAdapter switches between, normal and select.
 */
package com.ixlaren.downloadinskt.constant

class SelectionConstants {
    companion object {
        val normalMode = 0
        val selectMode = 1
    }
}
