/*
 * Pairs latitude and longitude as non-null Doubles in an immutable value.
 */
package com.ixlaren.downloadinskt.bean

data class Position(
    val latitude: Double,
    val longitude: Double
)
