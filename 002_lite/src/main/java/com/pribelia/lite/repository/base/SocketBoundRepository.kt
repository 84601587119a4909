/*
 * Emits a loading state, then one snapshot of local data, then fetches remote data and saves it
 * through a subclass hook. It then keeps streaming local changes, so saved remote data reaches
 * collectors only through the local source.
 */
package com.pribelia.lite.repository.base

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

@ExperimentalCoroutinesApi
abstract class SocketBoundRepository<RESULT, REQUEST> {

    fun asFlow() = flow<State<RESULT>> {
        // Emit Loading State
        emit(State.loading())
        // Emit Database Content
        try {
            // Any exception from the local read, remote fetch or save becomes an error state
            // instead of ending the flow.
            emit(State.successLocal(fetchFromLocal().first()))
            val data = fetchFromRemote()
            data?.let {
                saveRemoteData(it)
            }
        } catch (e: Exception) {
            emit(State.error(e.message ?: "error"))
            e.printStackTrace()
        }

        // This runs even after an error, so collectors still get local updates.
        emitAll(fetchFromLocal().map { State.successLocal(it) })

    }

    @WorkerThread
    protected abstract suspend fun saveRemoteData(response: REQUEST)

    @MainThread
    protected abstract fun fetchFromLocal(): Flow<RESULT>

    @MainThread
    protected abstract suspend fun fetchFromRemote(): REQUEST?
}
