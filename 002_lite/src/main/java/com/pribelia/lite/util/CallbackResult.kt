package com.pribelia.lite.util

/** Receives the outcome of a request: its result, or an error text (null when there is none). */
interface CallbackResult<T> {
    fun callBackSuccess(result: T)
    fun callBackError(error: String?)
}
