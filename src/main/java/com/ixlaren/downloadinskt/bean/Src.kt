package com.ixlaren.downloadinskt.bean

/**
 * A photo's image addresses; the app takes the portrait one.
 */
data class Src(
    val portrait: String?
)
