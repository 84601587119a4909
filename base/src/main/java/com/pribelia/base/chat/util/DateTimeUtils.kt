package com.pribelia.base.chat.util

/**
 * Time conversions.
 */
object DateTimeUtils {

    /**
     * A server timestamp in epoch milliseconds. The server's "nano" values come as 19-digit
     * nanoseconds or 16-digit microseconds; each step of three digits past 13 is divided away.
     */
    fun getMillisFromNano(value: Long): Long {
        var millis = value
        while (millis >= 10_000_000_000_000L) millis /= 1000
        return millis
    }
}
