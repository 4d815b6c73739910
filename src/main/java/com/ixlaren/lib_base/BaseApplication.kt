/*
 * Runs once per process before any screen. It stores the instance for the static accessors, reads
 * the manifest meta-data, and starts the libraries and routes that other code reaches through
 * singletons; subclasses supply only the version code and name.
 */
package com.ixlaren.lib_base

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import cn.leancloud.core.LeanCloud
import com.ixlaren.lib_image.ImageLoader
import com.ixlaren.lib_statistics_cus.config.StatisticsConfiguration
import lib.common.router.core.Router

/**
 * The app's base Application: holds the instance and the channel, and joins at start the parts
 * that nothing else starts (LeanCloud, statistics, the router's routes, the image loader's engine).
 */
abstract class BaseApplication : Application() {
    /**
     * The distribution channel, from the manifest's "channel" meta-data.
     */
    lateinit var channel: String
        private set

    /**
     * The manifest's application meta-data: the app's settings.
     */
    var settings: Bundle? = null
        private set

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, so appContext already works for the libraries started below.
        instance = this
        // metaData is null when the manifest declares none; the channel then becomes empty and
        // LeanCloud gets nulls.
        settings = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        channel = settings?.getString("channel").orEmpty()
        LeanCloud.initialize(
            settings?.getString("leancloud_app_id"), settings?.getString("leancloud_app_key"),
            settings?.getString("leancloud_server")
        )
        StatisticsConfiguration.init(this, "android")
        ImageLoader.getInstance().init(this)
        // Screens reach these activities only by these paths, and Router's navigation throws for
        // any path not registered here.
        Router.getInstance().register("/lib_home/home_main", "com.ixlaren.lib_home.ui.HomeActivity")
        Router.getInstance().register(
            "/lib_home_detail/image_video_detail",
            "com.ixlaren.lib_home_detail.ui.ImageVideoDetailActivity"
        )
    }

    abstract fun getAppVersionCode(): Int

    abstract fun getAppVersionName(): String

    companion object {
        /**
         * Reading instance or appContext before onCreate throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApplication
            private set

        val appContext: Context
            get() = instance.applicationContext

        /**
         * Renamed on the JVM because the property's own getter already takes the name getInstance.
         */
        @JvmName("instance")
        fun getInstance(): BaseApplication = instance

        @JvmName("appContext")
        fun getAppContext(): Context = appContext
    }
}
