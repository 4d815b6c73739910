/*
 * Reads the app's storage folder into ImageInfo entries and turns chosen paths into content uris
 * that can be shared. Both go through BaseApplication's context, so neither works before the
 * application has started.
 */
package com.ixlaren.downloadinskt.utils

import android.net.Uri
import androidx.core.content.FileProvider
import com.ixlaren.downloadinskt.bean.ImageInfo
import com.ixlaren.lib_base.BaseApplication
import com.ixlaren.lib_utils.StoragePathUtils
import java.io.File

object DownloadImageUtil {
    /**
     * The saved pictures and videos of the storage folder, newest first; unfinished ".tmp" files
     * are left out.
     */
    @JvmStatic
    fun getImageList(): List<ImageInfo> {
        // listFiles gives null when the folder is missing or can't be read, and orEmpty turns that
        // into an empty list.
        val files = File(StoragePathUtils.getAppStoragePath(BaseApplication.appContext)).listFiles().orEmpty()
        return files.filter { it.isFile && !it.name.endsWith(".tmp") }
            .map { ImageInfo(it.name.endsWith(".mp4"), it.path) }
            .sorted()
    }

    /**
     * Content uris, through the app's FileProvider, for sharing the files at these paths.
     */
    @JvmStatic
    fun prepareImages(paths: List<String>): ArrayList<Uri> {
        val context = BaseApplication.appContext
        return paths.mapTo(ArrayList()) {
            FileProvider.getUriForFile(context, context.packageName + ".provider", File(it))
        }
    }
}
