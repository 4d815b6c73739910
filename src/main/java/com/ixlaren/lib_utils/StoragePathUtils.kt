package com.ixlaren.lib_utils

import android.content.Context
import android.os.Build
import android.os.Environment

object StoragePathUtils {
    fun getAppStoragePath(context: Context): String {
        // When external storage is not mounted, the app's own files directory is used instead.
        // The same relative folder is appended in every case.
        val sdcardExist =
            Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        val storageImagePath = if (sdcardExist) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Environment.getExternalStorageDirectory().absolutePath + "/com.ixlaren.downloadins/instagram/res"
            } else {
                Environment.getExternalStorageDirectory().absolutePath + "/com.ixlaren.downloadins/instagram/res"
            }
        } else {
            context.filesDir.absolutePath + "/com.ixlaren.downloadins/instagram/res"
        }
        MLog.logInfo("EnvUtils", "sdcardExist: " + sdcardExist + ", storage image path is: " + storageImagePath)
        return storageImagePath
    }
}
