package com.pribelia.base.chat.network

import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response

/**
 * Base of the repositories that call the REST API.
 */
abstract class BaseRepository {

    /**
     * Runs [call] and wraps its outcome: a 2xx answer becomes [ApiResponseSuccess] (even without a
     * body), any other status an [ApiResponseError] with that status and the error body's text, and
     * a thrown exception an [ApiResponseError] with its message. Only cancellation propagates.
     */
    protected suspend fun <T> makeNormalApiCall(call: suspend () -> Response<T>): ApiResponse<T> = try {
        val response = call()
        if (response.isSuccessful) {
            ApiResponseSuccess(response.body())
        } else {
            ApiResponseError(response.code(), response.errorBody()?.string()?.ifEmpty { null } ?: response.message())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        ApiResponseError(null, e.message ?: e.toString())
    }
}
