/*
 * Top-level holder whose only field is a nullable entry_data value.
 */
package com.ixlaren.downloadinskt.bean

data class InstagramEntity(
    val entry_data: EntryDataBean?
)
