/*
 * Converts to and from JSON through one shared Gson instance. It is created on first use and
 * exposed both as extensions and as object methods.
 */
package com.ixlaren.lib_utils

import com.google.gson.Gson

private val gson: Gson by lazy { Gson() }

fun Any.toJson(): String {
    return gson.toJson(this)
}

fun <T> String.fromJson(clazz: Class<T>): T {
    return gson.fromJson(this, clazz)
}

object GsonUtils {
    fun toJson(any: Any): String = any.toJson()

    fun <T> fromJson(json: String, clazz: Class<T>): T = json.fromJson(clazz)
}
