/*
 * Holds the daily-picture server and bucket, read once from app settings, and fetches the day's
 * picture as a parsed bean.
 */
package com.ixlaren.downloadinskt.api

import app.network.HttpRequester
import com.google.gson.Gson
import com.ixlaren.downloadinskt.bean.DailyPicAllBean
import com.ixlaren.lib_base.BaseApplication

/**
 * The daily-picture API: its server and this install's experiment bucket, both from the
 * manifest's "daily_pic_server" and "daily_pic_bucket" settings.
 */
class DailyPicApi private constructor(val server: String, val bucket: Int) {
    companion object {
        /**
         * Built lazily on first access, so the settings are read only once.
         */
        val instance: DailyPicApi by lazy {
            val settings = BaseApplication.instance.settings
            // With no settings, the server is empty and the bucket is 0.
            DailyPicApi(settings?.getString("daily_pic_server").orEmpty(), settings?.getInt("daily_pic_bucket") ?: 0)
        }

        /**
         * Fetches today's picture and hands it on, on the main thread; a failed fetch hands on
         * nothing.
         */
        fun fetch(callback: (DailyPicAllBean) -> Unit) {
            HttpRequester.get2(instance.server + "/daily", { json ->
                if (!json.isNullOrEmpty()) {
                    // Gson throws on malformed JSON here, inside the request callback.
                    callback(Gson().fromJson(json, DailyPicAllBean::class.java))
                }
            })
        }
    }
}
