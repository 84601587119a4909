package com.pribelia.lite.repository.handlefile

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer
import okio.sink

/**
 * A request body that writes [requestBody] through a [ProgressOutputStream], reporting the bytes
 * written to [progressListener].
 */
class ProgressRequestBody(
    private val requestBody: RequestBody,
    private val progressListener: ProgressCallback?
) : RequestBody() {

    override fun contentType(): MediaType? = requestBody.contentType()

    override fun contentLength(): Long = requestBody.contentLength()

    override fun writeTo(sink: BufferedSink) {
        // Without a listener the body is written straight to the sink.
        if (progressListener == null) {
            requestBody.writeTo(sink)
            return
        }
        val progressSink = ProgressOutputStream(sink.outputStream(), progressListener, contentLength()).sink().buffer()
        requestBody.writeTo(progressSink)
        progressSink.flush()
    }
}
