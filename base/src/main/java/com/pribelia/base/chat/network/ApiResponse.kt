package com.pribelia.base.chat.network

/**
 * The wrapped result of one HTTP call: [data] is the body of a 2xx answer, [errorCode] the HTTP
 * status of a failed one (null when the call threw), [message] the server's or the exception's text.
 */
sealed class ApiResponse<T> {
    var data: T? = null
    var message: String? = null
    var errorCode: Int? = null

    override fun toString(): String =
        "${javaClass.simpleName}(errorCode=$errorCode, message=$message, data=$data)"
}

/** A 2xx answer; [data] may be null (no body). */
class ApiResponseSuccess<T>(data: T?) : ApiResponse<T>() {
    init {
        this.data = data
    }
}

/** A non-2xx answer ([errorCode] is its status) or a call that threw ([errorCode] null). */
class ApiResponseError<T>(errorCode: Int?, message: String?) : ApiResponse<T>() {
    init {
        this.errorCode = errorCode
        this.message = message
    }
}
