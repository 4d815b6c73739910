/*
 * Sets a device wallpaper from an image file path by trying five strategies in a fixed order and
 * stopping at the first one that does not throw. The first three start a wallpaper or crop
 * activity, so any exception they raise, such as a missing target component, moves on to the next
 * strategy. The fourth loads a Bitmap through the content resolver and the fifth decodes the file
 * directly; both hand the bitmap to WallpaperManager. Every strategy except the fifth reaches the
 * file through FileUriUtils.getFileUri.
 */
package com.ixlaren.lib_home_detail.utils

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.provider.MediaStore
import com.ixlaren.lib_utils.FileUriUtils
import com.ixlaren.lib_utils.MLog
import java.io.IOException

object WallpaperSetter {

    /**
     * 设置壁纸，依次尝试各种方式
     */
    fun setWallpaper(context: Context?, path: String?) {

        // A null context or a null or empty path returns at once and tries no strategy.
        if (context == null || path.isNullOrEmpty()) {
            return
        }

        // Each catch prints the stack trace and falls through to the next strategy, so the order
        // of these nested blocks is the order of preference.
        try {
            setViaGallery(context, path)
        } catch (e1: Exception) {
            e1.printStackTrace()
            try {
                setViaThemeManager(context, path)
            } catch (e2: Exception) {
                e2.printStackTrace()
                try {
                    setViaCropIntent(context, path)
                } catch (e3: Exception) {
                    e3.printStackTrace()
                    try {
                        setViaMediaStore(context, path)
                    } catch (e4: Exception) {
                        e4.printStackTrace()
                        try {
                            MLog.logInfo("WallpaperUtil", "set wallpaper strategy five")
                            // This is the last strategy, and only an IOException is caught here.
                            WallpaperManager.getInstance(context.applicationContext)
                                .setBitmap(BitmapFactory.decodeFile(path))
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /*通过图库 com.android.gallery3d 设置壁纸 */
    private fun setViaGallery(context: Context, path: String) {
        MLog.logInfo("WallpaperUtil", "set wallpaper strategy one")
        // Targets one activity by package and class name, so startActivity throws when that
        // component is absent, which sends control to the next strategy.
        val cn = ComponentName("com.android.gallery3d", "com.android.gallery3d.app.Wallpaper")
        val intent = Intent(Intent.ACTION_VIEW)
        // The read grant lets the receiving app open the URI from getFileUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(FileUriUtils.getFileUri(context, path), "image/*")
        intent.putExtra("mimeType", "image/*")
        intent.component = cn
        context.startActivity(intent)
    }

    private fun setViaThemeManager(context: Context, path: String) {
        MLog.logInfo("WallpaperUtil", "set wallpaper strategy two")
        val cn = ComponentName(
            "com.android.thememanager",
            "com.android.thememanager.activity.WallpaperDetailActivity"
        )
        // Uses a custom action string together with an explicit component, so both must match on
        // the device.
        val intent = Intent("miui.intent.action.START_WALLPAPER_DETAIL")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(FileUriUtils.getFileUri(context, path), "image/*")
        intent.putExtra("mimeType", "image/*")
        intent.component = cn
        context.startActivity(intent)
    }

    //操作系统自带裁剪功能
    private fun setViaCropIntent(context: Context, path: String) {
        MLog.logInfo("WallpaperUtil", "set wallpaper strategy three")
        val intent = WallpaperManager.getInstance(context.applicationContext)
            .getCropAndSetWallpaperIntent(
                FileUriUtils.getFileUri(
                    context,
                    path
                )
            )
        // The intent is started from the application context, which is not an Activity, so Android
        // requires NEW_TASK here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.applicationContext.startActivity(intent)
    }

    //图片转bitmap 后设置壁纸
    private fun setViaMediaStore(context: Context, path: String) {
        MLog.logInfo("WallpaperUtil", "set wallpaper strategy four")
        val image =
            MediaStore.Images.Media.getBitmap(
                context.applicationContext.contentResolver,
                FileUriUtils.getFileUri(context, path)
            )
        // A null bitmap sets nothing and throws nothing, so the fifth strategy is never reached in
        // that case.
        if (image != null) {
            WallpaperManager.getInstance(context.applicationContext).setBitmap(image)
        }
    }
}
