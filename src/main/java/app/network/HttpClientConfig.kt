/*
 * Holds the app-wide OkHttpClient that HttpRequester uses, built once by init from a Context. init
 * must run before getClient or any request, because both the client and the stored context are
 * lateinit. The builder gets 60-second timeouts and a logging interceptor whose level follows the
 * app's debuggable flag. Any entries of the two interceptor arrays are added after that, and then
 * the single client is built.
 */
package app.network

import android.content.Context
import android.content.pm.ApplicationInfo
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object HttpClientConfig {
    private lateinit var okHttpClient: OkHttpClient

    private lateinit var okHttpClientBuilder: OkHttpClient.Builder
    private var interceptors: Array<Interceptor>? = null
    private var networkInterceptors: Array<Interceptor>? = null
    /**
     * Kept for RequestHeaders.userAgent, which HttpRequester calls on every request.
     */
    lateinit var context: Context

    fun init(context: Context) {
        this.context = context
        //添加超时机制
        okHttpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(60L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)

        //添加拦截器机制
        val logInterceptor = HttpLoggingInterceptor()
        //设置日志显示级别  BODY将请求、响应行+头+体都显示出来
        // Only a debuggable build logs headers and full bodies; a release build logs nothing.
        val debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        logInterceptor.setLevel(if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE)
        okHttpClientBuilder = okHttpClientBuilder.addInterceptor(logInterceptor)

        //遍历用户单独添加的拦截器
        interceptors?.let {
            for (interceptor in it) {
                okHttpClientBuilder.addInterceptor(interceptor)
            }
        }
        networkInterceptors?.let {
            for (interceptor in it) {
                okHttpClientBuilder.addNetworkInterceptor(interceptor)
            }
        }

        //创建对象
        okHttpClient = okHttpClientBuilder.build()
    }

    fun getClient(): OkHttpClient {
        if (okHttpClient == null) {
            throw NullPointerException("okhttpClient is null, make sure that you call init first")
        }
        return okHttpClient
    }
}
