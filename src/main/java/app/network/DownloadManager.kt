/*
 * Starts asynchronous file downloads over a lazily built base client with 60-second connect, read
 * and write timeouts. Each download derives a client from that base via newBuilder and adds a
 * ProgressInterceptor for its own listener. It then enqueues a GET tagged with the URL and hands
 * the response to DownloadCallback, whose copy into the file drives the progress reports.
 */
package app.network

import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

object DownloadManager {
    private var client: OkHttpClient? = null

    /**
     * Each call gets its own progress interceptor on the shared client, so every caller hears its
     * own download.
     */
    private fun ensureClient(onProgress: (bytesRead: Long, contentLength: Long, progress: Float, done: Boolean) -> Unit): OkHttpClient {
        if (client == null) {
            client = OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS).build()
        }
        return client!!.newBuilder().addNetworkInterceptor(
            ProgressInterceptor(
                onProgress
            )
        ).build()
    }

    fun download(
        file: File,
        url: String,
        onProgress: (bytesRead: Long, contentLength: Long, progress: Float, done: Boolean) -> Unit,
        onSuccess: ((msg: String) -> Unit)? = null,
        onError: ((error: Exception) -> Unit)? = null
    ) {
        val request = Request.Builder()
            .url(url)
            .tag(url).get()
        // enqueue returns at once, and progress, success and error all arrive later on OkHttp's
        // callback thread.
        ensureClient(onProgress).newCall(request.build()).enqueue(DownloadCallback(onError, file, onSuccess))
    }
}
