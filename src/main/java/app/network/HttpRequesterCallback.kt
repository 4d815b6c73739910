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
        // onError always runs on the OkHttp thread, whatever schedulers says.
        onError?.invoke(e)
    }

    override fun onResponse(call: Call, response: Response) {
        // string() consumes and closes the body; non-2xx responses still reach onSuccess.
        val resp = response.body?.string()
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
