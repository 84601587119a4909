package com.pribelia.base.chat.android_utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates and their text.
 */
object TimeUtils {

    /** [date] written with [pattern] in the default locale. */
    fun date2String(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /** The current time. */
    fun getNowDate(): Date = Date()
}
