package com.pribelia.base.chat.network

/**
 * The outcome of one socket request.
 */
sealed class ResultData<T> {

    /** The request succeeded; [data] is its parsed payload and may be null. */
    data class Success<T>(val data: T) : ResultData<T>()

    /**
     * The request failed: [errorCode] is an optional numeric code (13 marks a rejection worth
     * retrying), [message] or [error] the server's or the transport's text.
     */
    data class Failed<T>(
        val errorCode: Int? = null,
        val message: String? = null,
        val error: String? = null
    ) : ResultData<T>()

    /** No result yet. */
    class Loading<T> : ResultData<T>()
}
