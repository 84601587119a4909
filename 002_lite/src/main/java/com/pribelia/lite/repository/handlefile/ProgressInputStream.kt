/*
 * Wraps an input stream and reports each successful read to a ProgressCallback as the bytes read
 * so far, the expected total and their ratio. A negative total marks an unknown length and reports
 * -1 for all three values instead.
 */
package com.pribelia.lite.repository.handlefile

import java.io.InputStream

class ProgressInputStream(private val stream: InputStream?, private val listener: ProgressCallback, private val total: Long) : InputStream() {
    private var totalRead: Long = 0

    override fun read(): Int {
        val read = stream!!.read()
        if (total < 0) {
            listener.onProgressChanged(-1, -1, -1F)
        } else if (read >= 0) {
            totalRead++
            listener.onProgressChanged(totalRead, total, (totalRead * 1f) / total)
        }
        return read
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val read = stream!!.read(b, off, len)
        if (total < 0) {
            listener.onProgressChanged(-1, -1, -1F)
        } else if (read >= 0) {
            totalRead += read.toLong()
            listener.onProgressChanged(totalRead, total, (totalRead * 1f) / total)
        }
        return read
    }

    override fun close() {
        stream?.close()
    }

}
