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
        // onError runs on the thread that schedulers names, as onSuccess does.
        when (schedulers) {
            Schedulers.MainThread -> MainThreadUtils.runOnMainThread { onError?.invoke(e) }
            Schedulers.IOThread -> onError?.invoke(e)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // string() consumes and closes the body; a non-2xx response goes to onError instead.
        val resp = response.body?.string()
        if (!response.isSuccessful) return onFailure(call, IOException("HTTP ${response.code}"))
        when (schedulers) {
            Schedulers.MainThread -> {
                MainThreadUtils.runOnMainThread {
                    onSuccess?.apply {
                        invoke(resp)
                    }
                }
            }
            Schedulers.IOThread -> onSuccess?.invoke(resp)
        }

    }
}
