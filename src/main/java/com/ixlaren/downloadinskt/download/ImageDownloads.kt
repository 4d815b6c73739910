/*
 * Downloads one picture to a timestamped file in the storage folder through DownloadManager, with
 * toasts for start, save and failure.
 */
package com.ixlaren.downloadinskt.download

import android.content.Context
import app.network.DownloadManager
import com.ixlaren.lib_utils.DateUtils
import com.ixlaren.lib_utils.LiveDataBus
import com.ixlaren.lib_utils.StoragePathUtils
import com.ixlaren.lib_utils.ToastUtils
import java.io.File

/**
 * Saves one daily picture, at the quality whose url and size are given, into the storage folder.
 */
object ImageDownloads {

    /**
     * The file is named "IMG_<yyyyMMdd_HHmmss_SSSS>.jpg", the name the picture list sorts by.
     * onProgress gets the part done from 0 to 1; a saved file is posted on "download_success_bus".
     */
    @JvmOverloads
    fun download(
        context: Context,
        url: String?,
        size: String?,
        onProgress: (Float) -> Unit = {},
        onDone: () -> Unit = {},
        onFail: () -> Unit = {}
    ) {
        // A missing url fails at once, with no toast.
        if (url.isNullOrEmpty()) {
            onFail()
            return
        }
        ToastUtils.showToast(context, "开始下载 $size")
        val dir = File(StoragePathUtils.getAppStoragePath(context))
        dir.mkdirs()
        val file = File(dir, "IMG_${DateUtils.format("yyyyMMdd_HHmmss_SSSS")}.jpg")
        // Bytes go to a .tmp file that is renamed only on success, so a partial download never
        // takes the final name.
        val temp = File(dir, file.name + ".tmp")
        // The progress callback gets read divided by total, or 0 while the total is unknown.
        DownloadManager.download(temp, url, { read, total, _, _ ->
            onProgress(if (total > 0) read.toFloat() / total else 0f)
        }, {
            temp.renameTo(file)
            ToastUtils.showToast(context, "已保存到 ${file.path}")
            // postValue, unlike setValue, may be called off the main thread.
            LiveDataBus.getLiveData<Int>("download_success_bus").postValue(1)
            onDone()
        }, {
            ToastUtils.showToast(context, "下载失败")
            onFail()
        })
    }
}
