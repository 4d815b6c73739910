/*
 * Reports the file naming style; it always returns style 0.
 */
package com.ixlaren.downloadinskt.util

/**
 * How saved files are named: style 0 is "IMG_<yyyyMMdd_HHmmss_SSSS>.jpg", as ImageDownloads names
 * them.
 */
object NamingStyle {
    fun getStyle(): Int = 0
}
