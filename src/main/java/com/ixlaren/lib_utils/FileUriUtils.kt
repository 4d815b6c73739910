/*
 * Builds a Uri for a file path. API 24 and later use a fixed FileProvider authority, and older
 * versions get a plain file Uri.
 */
package com.ixlaren.lib_utils

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

object FileUriUtils {
    fun getFileUri(context: Context, filepath: String?): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a provider declared in the manifest, and the file must lie
            // under one of its paths, or getUriForFile throws.
            FileProvider.getUriForFile(
                /* context = */ context.applicationContext,
                /* authority = */ "com.ixlaren.downloadins.provider",
                /* file = */ File(filepath)
            )
        } else {
            Uri.fromFile(File(filepath))
        }
    }
}
