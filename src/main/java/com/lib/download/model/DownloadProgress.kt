package com.lib.download.model

/**
 * What a download shows: its title and the part done, from 0 to 1.
 */
data class DownloadProgress(val title: String?, val fraction: Float)
