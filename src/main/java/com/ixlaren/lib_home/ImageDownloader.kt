/*
 * Downloads the media of one post, picked by short code from the timeline edges of a parsed
 * InstagramEntity, into a given directory. A post with sidecar children starts one download per
 * child. Any other post downloads its own image or video. Each file is written under a ".tmp" name
 * and renamed when DownloadManager reports completion. onSuccess then receives the final name, the
 * display URL, the absolute path and the video flag. The same onProgress, onError and onSuccess
 * callbacks are shared by every child, so a carousel can call each of them several times.
 */
package com.ixlaren.lib_home

import com.ixlaren.lib_home.bean.InstagramEntity
import com.ixlaren.lib_utils.DateUtils
import com.ixlaren.lib_utils.MLog
import app.network.DownloadManager
import java.io.File

object ImageDownloader {

    /**
     * Gives "IMG_<time><suffix>.jpg" for images and "VID_<time><suffix>.mp4" for videos, with the
     * time from DateUtils.format(); the children of one post take their index as the suffix, so
     * names given in the same millisecond still differ.
     */
    private fun buildFileName(isVideo: Boolean, suffix: String = ""): String {
        return if (isVideo.not()) "IMG_${DateUtils.format()}$suffix.jpg" else "VID_${DateUtils.format()}$suffix.mp4"
    }

    fun downloadMedia(
        shortCode: String,
        dir: File,
        bean: InstagramEntity,
        onProgress: (progress: Long, total: Long, ratio: Float, done: Boolean) -> Unit,
        onSuccess: (fileName: String, mediaUrl: String, path: String, isVideo: Boolean) -> Unit,
        onError: (error: Exception) -> Unit
    ) {
        MLog.logInfo("ImageVideoDownload", "start download")
        // If no edge's shortcode equals shortCode, find yields null and nothing is downloaded. No
        // callback fires, not even onError.
        bean
            .data
            .user
            .edge_owner_to_timeline_media
            .edges
            .find {
                MLog.logInfo("ImageVideoDownload", "$shortCode, ${it.node.shortcode}")
                shortCode == it.node.shortcode
            }
            ?.let {
                it.node.edge_sidecar_to_children?.let {

                    // For example, a post with three children starts three downloads whose names
                    // end in _0, _1 and _2.
                    it.edges.forEachIndexed { index, edge ->
                        val isVideo = edge.node.is_video
                        val fileName = buildFileName(isVideo, "_$index")
                        // Downloaded into a temporary file that is renamed once complete
                        val tempFile = File(dir, "$fileName.tmp")
                        DownloadManager.download(
                            tempFile,
                            if (isVideo) edge.node.video_url else edge.node.display_url,
                            onProgress,
                            {
                                val newFile = File(dir, fileName)
                                // The rename result is only logged. onSuccess still reports the
                                // new path even if the rename failed.
                                val result = tempFile.renameTo(newFile)
                                MLog.logInfo("ImageVideoDownload", "renameTo: $result")
                                // The URL reported is display_url even for a video, whose file
                                // came from video_url.
                                onSuccess(fileName, edge.node.display_url, newFile.absolutePath, isVideo)
                            },
                            onError)
                    }
                } ?: run {
                    val isVideo = it.node.is_video
                    val fileName = buildFileName(isVideo)
                    val tempFile = File(dir, "$fileName.tmp")
                    DownloadManager.download(
                        tempFile,
                        if (isVideo) it.node.video_url else it.node.display_url,
                        onProgress,
                        { _ ->
                            val newFile = File(dir, fileName)
                            val result = tempFile.renameTo(newFile)
                            MLog.logInfo("ImageVideoDownload", "renameTo: $result")
                            // Because run takes no parameter, `it` here is the matched edge from
                            // the outer let.
                            onSuccess(fileName, it.node.display_url, newFile.absolutePath, isVideo)
                        },
                        onError)
                }
            }
    }
}
