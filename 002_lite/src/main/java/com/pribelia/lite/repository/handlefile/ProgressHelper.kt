package com.pribelia.lite.repository.handlefile

import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Wraps request and response bodies so that the bytes passing through them are reported.
 */
object ProgressHelper {

    /** The downloaded [body] reporting the bytes read to [listener]; null without a body. */
    fun withProgress(body: ResponseBody?, listener: ProgressCallback?): ResponseBody? =
        body?.let { ProgressResponseBody(it, listener) }

    /** The [body] to upload reporting the bytes written to [listener]. */
    fun withProgress(body: RequestBody, listener: ProgressCallback?): RequestBody =
        ProgressRequestBody(body, listener)
}
