package com.pribelia.base.chat.network.logging

/**
 * How much of each HTTP exchange [LoggingInterceptor] logs.
 */
enum class Level {
    /** The request and status lines. */
    BASIC,

    /** The lines and the headers. */
    HEADERS,

    /** The lines, the headers and the bodies. */
    BODY
}
