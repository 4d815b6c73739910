/*
 * Formats and compares calendar days through DateUtils, always with the one yyyy-MM-dd pattern.
 */
package com.ixlaren.downloadinskt.utils

import com.ixlaren.lib_utils.DateUtils
import java.text.ParseException
import java.util.concurrent.TimeUnit

class DateUtil {
    companion object {
        private const val PATTERN = "yyyy-MM-dd"

        fun today(): String = DateUtils.format(PATTERN)

        /**
         * Whole days from start to end, both "yyyy-MM-dd"; 0 when either is not such a date.
         */
        fun daysBetween(start: String, end: String): Long = try {
            // The millisecond gap is cut down to whole days, and an end before the start gives a
            // negative count.
            TimeUnit.MILLISECONDS.toDays(DateUtils.parse(end, PATTERN).time - DateUtils.parse(start, PATTERN).time)
        } catch (e: ParseException) {
            0L
        }
    }
}
