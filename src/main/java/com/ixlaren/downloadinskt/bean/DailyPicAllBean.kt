package com.ixlaren.downloadinskt.bean

/**
 * The daily picture as the daily-picture API returns it: the picture's addresses, camera data,
 * place and counts, or, for the photo-list source, its photos.
 */
data class DailyPicAllBean(
    val urls: Urls?,
    val exif: Exif?,
    val location: Location?,
    val views: Long,
    val downloads: Long,
    val photos: List<Photo>?
)
