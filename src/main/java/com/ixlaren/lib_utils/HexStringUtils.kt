/*
 * True only for a non-empty string made entirely of hex digits in either case.
 */
package com.ixlaren.lib_utils

fun String.isHexString(): Boolean {
    val hexPattern = "^[A-Fa-f0-9]+$"
    return this.matches(Regex(hexPattern))
}
