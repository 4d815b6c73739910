/*
 * Formats the current time or parses text with a pattern given per call. The default pattern is a
 * 17-digit stamp from year down to milliseconds.
 */
package com.ixlaren.lib_utils

import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {
    fun format(pattern: String = "yyyyMMddHHmmssSSS"): String {
        val formatter = SimpleDateFormat(pattern)
        return formatter.format(Date())
    }

    fun parse(time: String, pattern: String = "yyyyMMddHHmmssSSS"): Date {
        val formatter = SimpleDateFormat(pattern)
        // Text that doesn't match the pattern makes this throw ParseException.
        return formatter.parse(time)
    }
}
