/*
 * Same two fields as SharingFrictionInfo: an untyped bloks_app_url and friction flag.
 */
package com.ixlaren.lib_home.bean

data class SharingFrictionInfoX(
    val bloks_app_url: Any,
    val should_have_sharing_friction: Boolean
)
