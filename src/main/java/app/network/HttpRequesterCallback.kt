package app.network

import com.ixlaren.lib_utils.MainThreadUtils
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class HttpRequesterCallback(
    private val onError: ((error: Exception) -> Unit)?,
    private val schedulers: Schedulers,
    private val onSuccess: ((json: String?) -> Unit)?
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        deliver { onError?.invoke(e) }
    }

    override fun onResponse(call: Call, response: Response) {
        // string() consumes and closes the body; a non-2xx response goes to onError instead.
        val resp = response.body?.string()
        if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code}"))
        deliver { onSuccess?.invoke(resp) }
    }

    /**
     * Runs a callback on the thread that schedulers names: onSuccess and onError alike.
     */
    private fun deliver(callback: () -> Unit) {
        when (schedulers) {
            Schedulers.MainThread -> MainThreadUtils.runOnMainThread(callback)
            Schedulers.IOThread -> callback()
        }
    }
}
