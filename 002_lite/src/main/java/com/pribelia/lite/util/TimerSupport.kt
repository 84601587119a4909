/*
 * Turns System.nanoTime into a wall-clock nanosecond count. Object init averages 500 samples of
 * currentTimeMillis × 1,000,000 − nanoTime into a fixed offset, and nowNano adds that offset to
 * nanoTime.
 */
package com.pribelia.lite.util

import java.math.BigDecimal

object TimerSupport {
    private var offset: Long = 0

    init {
        // Average the wall-clock/monotonic offset over 500 samples
        var offsetSum = BigDecimal.ZERO
        var i = 0
        while (i < 500) {
            i++
            offsetSum = offsetSum.add(BigDecimal.valueOf(calculateOffset()))
        }
        offset = offsetSum.divide(BigDecimal.valueOf(500L)).toLong()
    }

    private fun calculateOffset(): Long {
        val nano = System.nanoTime()
        val nanoFromMilli = System.currentTimeMillis() * 1000000


        return nanoFromMilli - nano
    }

    fun nowNano(): Long {
        val nanos = offset + System.nanoTime()
        // Keep at most the first 16 digits
        return nanos.toString().let {
            // A 19-digit value keeps only its first 16 digits, which divides it by 1000.
            if (it.length > 16) it.substring(0, 16).toLong() else nanos
        }
    }
}
