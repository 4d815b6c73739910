package com.ixlaren.downloadinskt.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class DateUtil {
    companion object {
        private const val PATTERN = "yyyy-MM-dd"

        fun today(): String = SimpleDateFormat(PATTERN).format(Date())

        /**
         * Whole days from start to end, both "yyyy-MM-dd"; 0 when either is not such a date.
         */
        fun daysBetween(start: String, end: String): Long = try {
            val format = SimpleDateFormat(PATTERN)
            TimeUnit.MILLISECONDS.toDays(format.parse(end).time - format.parse(start).time)
        } catch (e: ParseException) {
            0L
        }
    }
}
