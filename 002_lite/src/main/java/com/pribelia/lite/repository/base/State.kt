package com.pribelia.lite.repository.base

/**
 * What a repository flow emits: loading, data (read locally, or merged after the remote fetch was
 * saved) or an error with its message.
 */
sealed class State<out T> {

    /** The fetch has started. */
    object Loading : State<Nothing>()

    /** Data the caller can show; [data] is null when the source had none. */
    open class DataState<out T>(val data: T?) : State<T>()

    /** Data read from the local database before the remote fetch. */
    class SuccessLocal<out T>(data: T?) : DataState<T>(data)

    /** Data after the remote result was saved. */
    class SuccessMerged<out T>(data: T?) : DataState<T>(data)

    /** A failure, with its [message]. */
    open class ErrorState(val message: String) : State<Nothing>()

    /** The failure the repositories emit. */
    class Error(message: String) : ErrorState(message)

    companion object {
        fun <T> loading(): State<T> = Loading
        fun <T> successLocal(data: T?): State<T> = SuccessLocal(data)
        fun <T> successMerged(data: T?): State<T> = SuccessMerged(data)
        fun <T> error(message: String): State<T> = Error(message)
    }
}
