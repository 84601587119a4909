/*
 * Wraps an output stream and reports each write to a ProgressCallback as the bytes written so far,
 * the expected total and their ratio; a negative total reports -1 for all three.
 */
package com.pribelia.lite.repository.handlefile

import java.io.OutputStream

class ProgressOutputStream(private val stream: OutputStream?, private val listener: ProgressCallback, private val total: Long) : OutputStream() {
    private var totalWritten: Long = 0

    override fun write(b: ByteArray, off: Int, len: Int) {
        stream!!.write(b, off, len)
        if (total < 0) {
            listener.onProgressChanged(-1, -1, -1F)
        } else {
            // Adds len, but never more than the array's size; for example, writing 100 bytes
            // toward a total of 400 reports 0.25.
            totalWritten += if (len < b.size) len.toLong() else b.size.toLong()
            listener.onProgressChanged(totalWritten, total, (totalWritten * 1f) / total)
        }
    }

    override fun write(b: Int) {
        stream!!.write(b)
        if (total < 0) {
            listener.onProgressChanged(-1, -1, -1F)
        } else {
            totalWritten++
            listener.onProgressChanged(totalWritten, total, (totalWritten * 1f) / total)
        }
    }

    override fun close() {
        stream?.close()
    }

    override fun flush() {
        stream?.flush()
    }
}
