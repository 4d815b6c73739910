/*
 * Keeps boolean flags in the private app_permission preferences file, saved asynchronously by
 * apply().
 */
package app.permission.core

import android.content.Context

/**
 * Flags kept across starts, such as whether a permission's rationale was shown before.
 */
class Preferences(context: Context) {
    private val prefs = context.getSharedPreferences("app_permission", Context.MODE_PRIVATE)

    /**
     * Returns the raw stored value of whatever type it has, or null when the key was never set.
     */
    fun get(key: String): Any? = prefs.all[key]

    fun set(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }
}
