/*
 * Downloads an Instagram post named by the clipboard link in a chain of asynchronous steps. start
 * parses the link on a background thread, then runs two GraphQL queries: the shortcode gives the
 * owner id, and the id gives the user's media. download hands that media to the downloader and
 * reports progress and each saved file. Every listener call goes through onMain, and any failed or
 * empty step ends in onFailed with the shortcode.
 */
package com.ixlaren.downloadinskt.download

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.ixlaren.downloadinskt.constant.DownloadActions
import com.ixlaren.downloadinskt.listener.DownloadListener
import com.ixlaren.lib_home.ImageDownloader
import com.ixlaren.lib_home.bean.IDEntity
import com.ixlaren.lib_home.bean.InstagramEntity
import com.ixlaren.lib_utils.ClipboardHelper
import com.ixlaren.lib_utils.LiveDataBus
import com.ixlaren.lib_utils.MainThreadUtils
import com.ixlaren.lib_utils.StoragePathUtils
import com.lib.download.model.DownloadProgress
import app.network.HttpRequester
import instagram.parser.ParserCallback
import instagram.parser.ParserState
import instagram.parser.UrlParser
import java.io.File
import kotlin.concurrent.thread

/**
 * Downloads the post whose link is on the clipboard into the storage folder, through the same
 * parser, queries and downloader as the main version. The listener hears it on the main thread;
 * each saved file is also broadcast as the complete action and posted on "download_success_bus".
 */
class DownloadTask(private val listener: DownloadListener?) {

    fun start(context: Context) {
        val appContext = context.applicationContext
        val link = ClipboardHelper.getClipboardText(appContext)
        UrlParser.setCallback(object : ParserCallback {
            override fun onStateChanged(state: ParserState) {
                // Parser states have no fraction, so it is 0.
                val progress = DownloadProgress(state.value, 0f)
                onMain {
                    // Only the parser's failure state counts as a failure; every other state is
                    // reported as a status change.
                    if (state == ParserState.STATE_PARSER_FAILED) listener?.onFailed(progress)
                    else listener?.onStatusChanged(progress)
                }
            }
        })
        // Parsing and the first query start off the caller's thread.
        thread {
            UrlParser.parseUrl(appContext, link) { imageHash, idHash, shortCode ->
                val idUrl = "https://www.instagram.com/graphql/query/?query_hash=$idHash" +
                        "&variables={\"shortcode\":\"$shortCode\",\"include_reel\":true,\"include_logged_out\":false}"
                HttpRequester.get2(idUrl, { idJson ->
                    val id = idJson?.let { gson.fromJson(it, IDEntity::class.java).data.shortcode_media.owner.id }
                    // A missing reply or an empty owner id ends the chain.
                    if (id.isNullOrEmpty()) {
                        failed(shortCode)
                        return@get2
                    }
                    // The second query asks for the first 12 media of that owner.
                    val mediaUrl = "https://www.instagram.com/graphql/query/?query_hash=$imageHash" +
                            "&variables={\"id\":\"$id\",\"first\":12}"
                    HttpRequester.get2(mediaUrl, { mediaJson ->
                        val entity = mediaJson?.let { gson.fromJson(it, InstagramEntity::class.java) }
                        // A reply without user data is treated as a failure.
                        if (entity?.data?.user == null) failed(shortCode) else download(appContext, shortCode, entity)
                    }, { failed(shortCode) })
                }, { failed(shortCode) })
            }
        }
    }

    private fun download(context: Context, shortCode: String, entity: InstagramEntity) {
        val dir = File(StoragePathUtils.getAppStoragePath(context))
        // Creates the storage folder if it does not exist.
        dir.mkdirs()
        listener?.onStart(DownloadProgress(shortCode, 0f))
        ImageDownloader.downloadMedia(shortCode, dir, entity, { read, total, _, _ ->
            val progress = DownloadProgress(shortCode, if (total > 0) read.toFloat() / total else 0f)
            // Progress is read divided by total, or 0 when total is not positive; 512 of 2048
            // bytes gives 0.25.
            onMain { listener?.onProgress(progress) }
        }, { fileName, _, path, _ ->
            onMain {
                listener?.onComplete(File(path), DownloadProgress(fileName, 1f))
                // setPackage keeps the broadcast inside this app.
                context.sendBroadcast(Intent(DownloadActions.ActionNames.completeAction()).setPackage(context.packageName))
                // setValue is allowed only on the main thread, which onMain guarantees here.
                LiveDataBus.getLiveData<Int>("download_success_bus").setValue(1)
            }
        }, { failed(shortCode) })
    }

    private fun failed(shortCode: String) = onMain { listener?.onFailed(DownloadProgress(shortCode, 0f)) }

    private fun onMain(call: () -> Unit) = MainThreadUtils.runOnMainThread(call)

    private companion object {
        // One Gson instance is shared by all tasks for parsing query replies.
        val gson = Gson()
    }
}
