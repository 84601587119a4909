package com.pribelia.lite.repository.handlefile

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * A [ProgressCallback] that adds the speed in bytes per second since the first report and hands
 * each report to [onUIProgressChanged] on the main thread.
 */
abstract class ProgressUIListener : ProgressCallback {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var startTime = 0L

    override fun onProgressChanged(numBytes: Long, totalBytes: Long, percent: Float) {
        val now = SystemClock.elapsedRealtime()
        if (startTime == 0L) startTime = now
        val elapsed = now - startTime
        val speed = if (elapsed > 0) numBytes * 1000f / elapsed else 0f
        mainHandler.post { onUIProgressChanged(numBytes, totalBytes, percent, speed) }
    }

    abstract fun onUIProgressChanged(numBytes: Long, totalBytes: Long, percent: Float, speed: Float)
}
