package com.pribelia.lite.repository.base

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import kotlinx.coroutines.flow.flow
import retrofit2.Response

/**
 * Emits loading, fetches from the remote source, saves a successful body and emits it as merged;
 * a failed response or an exception is emitted as an error.
 */
abstract class SimpleNetworkBoundRepository<T> {

    fun asFlow() = flow<State<T>> {
        emit(State.loading())
        try {
            val response = fetchFromRemote()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                saveRemoteData(body)
                emit(State.successMerged(body))
            } else emit(State.error(response.message()))
        } catch (e: Exception) {
            emit(State.error(e.message ?: "error"))
        }
    }

    @WorkerThread
    protected abstract suspend fun saveRemoteData(response: T)

    @MainThread
    protected abstract suspend fun fetchFromRemote(): Response<T>
}
