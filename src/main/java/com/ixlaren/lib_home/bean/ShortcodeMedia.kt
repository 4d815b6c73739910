/*
 * Media wrapper exposing a single field, its owner, typed as Owner2.
 */
package com.ixlaren.lib_home.bean

data class ShortcodeMedia(
    val owner: Owner2
)
