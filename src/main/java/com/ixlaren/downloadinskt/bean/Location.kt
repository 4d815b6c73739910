/*
 * Describes a place; position is required while every text field may be null.
 */
package com.ixlaren.downloadinskt.bean

data class Location(
    val city: String?,
    val country: String?,
    val name: String?,
    val position: Position,
    val title: String?
)
