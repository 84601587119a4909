package com.pribelia.base.chat.network.logging

import com.pribelia.base.chat.logger.logLine
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each HTTP request under one tag and its response under another, at the priority and detail
 * [Level] set on its [Builder], and only when it was made loggable. Multipart request bodies and
 * response bodies past [MAX_BODY] bytes are not logged whole.
 */
class LoggingInterceptor private constructor(
    private val loggable: Boolean,
    private val level: Level,
    private val priority: Int,
    private val requestTag: String,
    private val responseTag: String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!loggable) return chain.proceed(request)

        val requestLog = StringBuilder("--> ${request.method} ${request.url}")
        if (level >= Level.HEADERS) requestLog.appendHeaders(request.headers)
        val body = request.body
        if (level == Level.BODY && body != null && body.contentType()?.type != "multipart") {
            requestLog.append('\n').append(Buffer().also { body.writeTo(it) }.readUtf8())
        }
        logLine(priority, requestTag, requestLog.toString())

        val start = System.nanoTime()
        val response = chain.proceed(request)
        val tookMs = (System.nanoTime() - start) / 1_000_000
        val responseLog = StringBuilder("<-- ${response.code} ${response.message} ${request.url} (${tookMs}ms)")
        if (level >= Level.HEADERS) responseLog.appendHeaders(response.headers)
        if (level == Level.BODY) responseLog.append('\n').append(response.peekBody(MAX_BODY).string())
        logLine(priority, responseTag, responseLog.toString())
        return response
    }

    private fun StringBuilder.appendHeaders(headers: Headers) {
        headers.forEach { (name, value) -> append('\n').append(name).append(": ").append(value) }
    }

    /**
     * Sets up a [LoggingInterceptor]; each setter returns the builder.
     */
    class Builder {
        private var loggable = false
        private var level = Level.BASIC
        private var priority = 4
        private var requestTag = "LoggingI"
        private var responseTag = "LoggingI"

        /** Whether anything is logged. */
        fun loggable(enabled: Boolean) = apply { loggable = enabled }

        /** How much of each exchange is logged. */
        fun setLevel(level: Level) = apply { this.level = level }

        /** The log priority (android.util.Log's values, as OkHttp's Platform.INFO). */
        fun log(priority: Int) = apply { this.priority = priority }

        /** The tag of request lines. */
        fun request(tag: String) = apply { requestTag = tag }

        /** The tag of response lines. */
        fun response(tag: String) = apply { responseTag = tag }

        /** The interceptor with these settings. */
        fun build() = LoggingInterceptor(loggable, level, priority, requestTag, responseTag)
    }

    private companion object {
        const val MAX_BODY = 64L * 1024
    }
}
