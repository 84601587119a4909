/*
 * Wraps an OkHttp response body so that reading through source() reports download progress, while
 * the type and length still come from the wrapped body. Without a listener, the original source is
 * returned unchanged.
 */
package com.pribelia.lite.repository.handlefile

import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer
import okio.source

class ProgressResponseBody(private val responseBody: ResponseBody,
                           private val progressListener: ProgressCallback?) : ResponseBody() {
    private var progressSource: BufferedSource? = null

    override fun contentType(): MediaType? {
        return responseBody.contentType()
    }

    override fun contentLength(): Long {
        return responseBody.contentLength()
    }

    override fun source(): BufferedSource {
        if (progressListener == null) {
            return responseBody.source()
        }

        // Turns the okio source into an InputStream and wraps it for counting, using
        // contentLength() as the total (-1 when unknown). It then turns it back into a buffered
        // source, which is stored for close().
        progressSource = ProgressInputStream(responseBody.source().inputStream(),
                progressListener, contentLength()).source().buffer()

        return progressSource as BufferedSource
    }


    override fun close() {
        try{
            progressSource?.close()
        }catch (ex:Exception) {
            ex.printStackTrace()
        }

    }
}
