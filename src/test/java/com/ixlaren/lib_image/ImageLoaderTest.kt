/*
 * Checks that ImageLoader and the GlideImageLoader engine put real pixels into an ImageView.
 * Native graphics mode lets bitmaps be drawn, encoded and read back. picture writes a solid 40 by
 * 40 PNG in the cache folder, and shown waits on the main looper until the view holds a
 * BitmapDrawable.
 */
package com.ixlaren.lib_image

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.belderix.mx_image_loader_engine_glide.loader.GlideImageLoader
import com.ixlaren.lib_home_detail.R
import image.loader.options.ImageOptions
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import testing.awaitMain
import testing.idleMain

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageLoaderTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * toUInt turns negative colour ints into plain digits, so each colour gets its own file name
     * with no minus sign.
     */
    private fun picture(color: Int): File = File(app.cacheDir, "p${color.toUInt()}.png").apply {
        outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
            .compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun shown(iv: ImageView): Bitmap {
        awaitMain { iv.drawable is BitmapDrawable }
        return (iv.drawable as BitmapDrawable).bitmap
    }

    @Test
    fun aFileIsShownCroppedWithRoundedCorners() {
        // The view is laid out at the picture's size so the loader has a target size to crop to.
        val iv = ImageView(app).apply { layout(0, 0, 40, 40) }
        ImageLoader.getInstance().display(app, iv, picture(Color.BLUE).path, 12)
        val bitmap = shown(iv)
        assertEquals(Color.BLUE, bitmap.getPixel(20, 20))
        // The centre keeps the source colour while the corner pixel must be fully transparent,
        // which shows the corners were rounded.
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)))
    }

    @Test
    fun aResourceIsShown() {
        val iv = ImageView(app).apply { layout(0, 0, 72, 72) }
        ImageLoader.getInstance().load(app, iv, R.drawable.ic_delete)
        // The centre pixel of the drawn resource must be exactly this opaque colour.
        assertEquals(0xFFD32F2F.toInt(), shown(iv).getPixel(36, 36))
    }

    @Test
    fun aPreloadFillsNoViewAndANegativeThumbnailIsRefused() {
        val iv = ImageView(app).apply { layout(0, 0, 40, 40) }
        val engine = GlideImageLoader().apply { init(app) }
        // With preload set, the engine must fetch without filling the view, so after a second of
        // looper time the drawable is still null.
        engine.loadUrl(app, iv, picture(Color.RED).path, ImageOptions.Builder().setPreload(true).build())
        idleMain(1000)
        assertNull(iv.drawable)
        val refused = runCatching {
            // A negative thumbnail value must throw IllegalArgumentException during the call.
            // runCatching captures it so its class can be compared.
            engine.loadUrl(app, iv, picture(Color.RED).path, ImageOptions.Builder().setThumbnail(-0.5f).build())
        }.exceptionOrNull()
        assertEquals(IllegalArgumentException::class.java, refused?.javaClass)
    }
}
