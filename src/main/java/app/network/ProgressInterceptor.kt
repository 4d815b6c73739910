/*
 * As a network interceptor, swaps each response body for a ProgressResponseBody so that reading it
 * reports progress to the listener. A response without a body throws NullPointerException.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

internal class ProgressInterceptor(private val progressListener: (bytesRead: Long, contentLength: Long, progress: Float, done: Boolean) -> Unit) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        return originalResponse.newBuilder().body(
            ProgressResponseBody(
                originalResponse.body
                    ?: throw NullPointerException(),
                progressListener
            )
        ).build()
    }
}
