/*
 * Wraps a response body so that every read from its source reports the running byte count, the
 * declared length, the fraction read and a done flag to a listener. Length and content type pass
 * through unchanged.
 */
package app.network

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Source
import okio.buffer

internal class ProgressResponseBody(
    private val responseBody: ResponseBody,
    private val progressListener: (bytesRead: Long, contentLength: Long, progress: Float, done: Boolean) -> Unit
) : ResponseBody() {
    private var bufferedSource: BufferedSource? = null

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }


    override fun source(): BufferedSource {
        // The source is wrapped once and cached, so repeated source() calls share one byte
        // counter.
        if (bufferedSource == null) {
            val source = wrapSource(responseBody.source())
            bufferedSource = source.buffer()
        }
        return bufferedSource ?: throw NullPointerException()
    }

    private fun wrapSource(source: Source): Source {
        return object : ForwardingSource(source) {
            private var bytesRead: Long = 0

            override fun read(sink: Buffer, byteCount: Long): Long {
                val byteRead = super.read(sink, byteCount)
                // A -1 result marks the end of the stream and adds nothing. With a length of 1000
                // and reads of 400, 600 and -1, the listener gets 0.4, then 1.0, then 1.0 with
                // done true.
                bytesRead += if (byteRead != -1L) byteRead else 0
                progressListener(
                    bytesRead,
                    responseBody.contentLength(),
                    // With no content length (-1) the share is unknown and reported as 0.
                    if (responseBody.contentLength() > 0) bytesRead.toFloat() / responseBody.contentLength() else 0f,
                    byteRead == -1L
                )
                return byteRead
            }
        }
    }


}
