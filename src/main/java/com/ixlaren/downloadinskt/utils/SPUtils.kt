/*
 * Picks the typed SharedPreferences call by the value's runtime type, over one private file.
 */
package com.ixlaren.downloadinskt.utils

import android.content.Context
import com.ixlaren.lib_base.BaseApplication

/**
 * The older version's settings, in the "config" preferences; a value's type is its default's.
 */
object SPUtils {
    private val preferences
        get() = BaseApplication.appContext.getSharedPreferences("config", Context.MODE_PRIVATE)

    /**
     * Anything that is not an Int or a Boolean, a Long too, is read as a string: with a default of
     * 5L, a missing key gives "5".
     */
    @JvmStatic
    fun getData(key: String, defaultValue: Any): Any? = when (defaultValue) {
        is Int -> preferences.getInt(key, defaultValue)
        is Boolean -> preferences.getBoolean(key, defaultValue)
        else -> preferences.getString(key, defaultValue.toString())
    }

    @JvmStatic
    fun putData(key: String, value: Any) {
        val editor = preferences.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply saves in the background, and reads see the new value at once.
        editor.apply()
    }
}
