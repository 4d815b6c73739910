/*
 * Keeps one instance for the whole process, bound to GlideImageLoader, and forwards every call to
 * it. display only adds preset options for a cropped, rounded picture.
 */
package com.ixlaren.lib_image

import android.content.Context
import android.widget.ImageView
import com.belderix.mx_image_loader_engine_glide.loader.GlideImageLoader
import image.loader.engine.ImageLoaderEngine
import image.loader.options.ImageOptions
import image.loader.options.ScaleMode

/**
 * The app's one way to show images; the engine behind it is Glide's.
 */
class ImageLoader private constructor(private val engine: ImageLoaderEngine) {
    /**
     * BaseApplication.onCreate calls this at start.
     */
    fun init(context: Context) = engine.init(context)

    /**
     * path may be null, and it is passed to the engine as it is.
     */
    fun load(context: Context, iv: ImageView, path: String?, options: ImageOptions) =
        engine.loadUrl(context, iv, path, options)

    fun load(context: Context, iv: ImageView, resId: Int) = engine.loadResource(context, iv, resId)

    /**
     * Fills the view, cropped, with every corner rounded by [cornerRadius] pixels.
     */
    fun display(context: Context, iv: ImageView, path: String?, cornerRadius: Int) = load(
        context, iv, path,
        ImageOptions.Builder().setScaleMode(ScaleMode.CenterCrop).setCornerRadius(cornerRadius).build()
    )

    companion object {
        // Created when the companion is first touched, so the engine exists before init is called.
        private val instance = ImageLoader(GlideImageLoader())

        @JvmStatic
        fun getInstance(): ImageLoader = instance
    }
}
