/*
 * Holds whether sharing friction applies, with bloks_app_url left untyped as Any.
 */
package com.ixlaren.lib_home.bean

data class SharingFrictionInfo(
    val bloks_app_url: Any,
    val should_have_sharing_friction: Boolean
)
