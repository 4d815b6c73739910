/*
 * Writes an HTTP response body to a file as an OkHttp callback, reporting through two optional
 * lambdas. onError gets a transport failure, an HTTP error status or a write exception, and
 * onSuccess gets a fixed message once every byte is written. Both run on whichever thread OkHttp
 * delivers the callback on, and the response is closed on each path.
 */
package app.network

import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink

internal class DownloadCallback(
    private val onError: ((error: Exception) -> Unit)?,
    private val file: File,
    private val onSuccess: ((msg: String) -> Unit)?
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        onError?.invoke(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // An error status goes to onError instead of writing the error page over the file.
        if (!response.isSuccessful) {
            response.close()
            onError?.invoke(IOException("HTTP ${response.code}"))
            return
        }
        if (response.body == null || response.body!!.source() == null) {
            onError?.invoke(Exception("response.body is null"))
            return
        }
        // Declared outside the try so the finally block can close a sink that was opened before an
        // exception.
        var sink: BufferedSink? = null
        try {
            sink = file.sink()
                .buffer()
            sink.writeAll(response.body!!.source())
            sink.close()
            onSuccess?.invoke("下载成功")
        } catch (e: Exception) {
            e.printStackTrace()
            onError?.invoke(e)
        } finally {
            sink?.close()
            response.close()
        }
    }
}
