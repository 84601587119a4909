package com.pribelia.lite.repository.base

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import retrofit2.Response

/**
 * Emits loading, then the local data, then fetches from the remote source, saves a successful
 * body and emits the local data again as merged. A failed response or an exception is emitted as
 * an error before the local data is read again.
 */
abstract class NetworkBoundRepository<RESULT, REQUEST> {

    fun asFlow() = flow<State<RESULT>> {
        emit(State.loading())
        try {
            emit(State.successLocal(fetchFromLocal().first()))
            val response = fetchFromRemote()
            val body = response.body()
            if (response.isSuccessful && body != null) saveRemoteData(body)
            else emit(State.error(response.message()))
        } catch (e: Exception) {
            emit(State.error(e.message ?: "error"))
        }
        emitAll(fetchFromLocal().map { State.successMerged(it) })
    }

    @WorkerThread
    protected abstract suspend fun saveRemoteData(response: REQUEST)

    @MainThread
    protected abstract fun fetchFromLocal(): Flow<RESULT?>

    @MainThread
    protected abstract suspend fun fetchFromRemote(): Response<REQUEST>
}
