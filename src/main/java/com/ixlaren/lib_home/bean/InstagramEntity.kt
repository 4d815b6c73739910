/*
 * Top-level holder that pairs a Data payload with a status string; both are non-null.
 */
package com.ixlaren.lib_home.bean

data class InstagramEntity(
    val data: Data,
    val status: String
)
