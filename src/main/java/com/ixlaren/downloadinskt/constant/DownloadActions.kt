/*
 * Names the broadcast action that DownloadTask sends to its own package after each saved file.
 */
package com.ixlaren.downloadinskt.constant

/**
 * Broadcast actions of DownloadTask.
 */
class DownloadActions {
    object ActionNames {
        /**
         * Sent, inside this app, each time a file is saved.
         */
        @JvmStatic
        fun completeAction() = "com.ixlaren.downloadinskt.download.COMPLETE"
    }
}
