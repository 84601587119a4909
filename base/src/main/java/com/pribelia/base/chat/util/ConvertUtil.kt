package com.pribelia.base.chat.util

import java.text.DecimalFormat

/**
 * Conversions for display.
 */
object ConvertUtil {

    private val UNITS = arrayOf("KB", "MB", "GB", "TB")

    /** A byte count as text: bytes under 1 KB, else KB/MB/GB/TB with up to two decimals (null counts as 0). */
    fun convertSize(size: Long?): String {
        val bytes = size ?: 0L
        if (bytes < 1024) return "$bytes B"
        var value = bytes / 1024.0
        var unit = 0
        while (value >= 1024 && unit < UNITS.lastIndex) {
            value /= 1024
            unit++
        }
        return "${DecimalFormat("#.##").format(value)} ${UNITS[unit]}"
    }
}
