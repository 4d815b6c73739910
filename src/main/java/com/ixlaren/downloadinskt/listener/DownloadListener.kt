/*
 * Callbacks for one DownloadTask: status changes while parsing, then onStart, repeated onProgress,
 * onComplete for each saved file, or onFailed.
 */
package com.ixlaren.downloadinskt.listener

import com.lib.download.model.DownloadProgress
import java.io.File

/**
 * Hears one DownloadTask, on the main thread.
 */
interface DownloadListener {
    fun onStart(progress: DownloadProgress?)

    fun onProgress(progress: DownloadProgress?)

    fun onComplete(file: File?, progress: DownloadProgress?)

    fun onFailed(progress: DownloadProgress?)

    fun onStatusChanged(progress: DownloadProgress?)
}
