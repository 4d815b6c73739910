/*
 * Exposes java.io.File's existence check and deletions to Java callers, each returning File's own
 * success flag.
 */
package com.ixlaren.downloadinskt.utils

import java.io.File

object FileUtil {
    @JvmStatic
    fun fileExists(path: String): Boolean = File(path).exists()

    @JvmStatic
    fun deleteRecursively(file: File): Boolean = file.deleteRecursively()

    @JvmStatic
    fun delete(file: File): Boolean = file.delete()
}
