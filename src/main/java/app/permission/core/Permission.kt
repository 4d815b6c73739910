/*
 * Lists the runtime permissions the app can request, each carrying the manifest permission string
 * that is passed to the system when asking.
 */
package app.permission.core

import android.Manifest

/**
 * The runtime permissions the app asks for; value is the Android permission string.
 */
enum class Permission(val value: String) {
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE)
}
