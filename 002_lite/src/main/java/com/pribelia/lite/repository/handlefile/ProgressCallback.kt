package com.pribelia.lite.repository.handlefile

/**
 * Told how many bytes of a body have passed so far; a total of -1 (and percent -1) means the
 * length is unknown.
 */
interface ProgressCallback {
    fun onProgressChanged(numBytes: Long, totalBytes: Long, percent: Float)
}
