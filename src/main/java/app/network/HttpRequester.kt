/*
 * Issues GET requests on the shared client from HttpClientConfig and passes the body text to
 * HttpRequesterCallback. That callback delivers onSuccess or onError on the thread the Schedulers
 * value picks. get2 fixes the main thread and sends no extra headers, while request by default
 * delivers on the OkHttp callback thread.
 */
package app.network

import com.ixlaren.lib_utils.MLog
import okhttp3.Request

object HttpRequester {
    /**
     * 简化版，使用内置配置
     */
    fun get2(
        url: String,
        onSuccess: ((json: String?) -> Unit)?,
        onError: ((error: Exception) -> Unit)? = null,
    ) {
        request(url, null, Schedulers.MainThread, onSuccess, onError)
    }

    /**
     * 基础配置版就用这个
     */
    fun request(
        url: String,
        headers: Map<String, String>?,
        schedulers: Schedulers = Schedulers.IOThread,
        onSuccess: ((json: String?) -> Unit)?,
        onError: ((error: Exception) -> Unit)? = null,
    ) {
        val request = Request.Builder()
            .url(url)
            .tag(url).get()
        headers?.let {
            for ((k, v) in headers) {
                request.addHeader(k, v)
            }
        }
        val contentType = RequestHeaders.contentType()
        val userAgent = RequestHeaders.userAgent(HttpClientConfig.context)
        MLog.logInfo("contentType: $contentType,\n userAgent: $userAgent")
        // Caller headers are added first, so any Content-Type or user-agent they pass is dropped
        // here and replaced by the RequestHeaders values. OkHttp matches header names without
        // regard to case.
        request.removeHeader("Content-Type")
        request.addHeader("Content-Type", contentType).removeHeader("user-agent").addHeader(
            "user-agent", userAgent
        )
        HttpClientConfig.getClient().newCall(request.build()).enqueue(
            HttpRequesterCallback(
                onError,
                schedulers,
                onSuccess
            )
        )
    }


}
