// Stand-in for Play services' Task, as the Firebase stand-ins return it.
package com.google.android.gms.tasks

/**
 * The result of an operation that has completed, with a value or an exception.
 */
class Task<T> private constructor(private val value: T?, val exception: Exception?) {

    val isSuccessful: Boolean get() = exception == null

    /** The value; throws when the task failed. */
    val result: T
        get() = if (exception == null) @Suppress("UNCHECKED_CAST") (value as T) else throw IllegalStateException(exception)

    /** Calls [listener] with this task; it has completed already. */
    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }

    companion object {
        fun <T> success(value: T): Task<T> = Task(value, null)
        fun <T> failure(exception: Exception): Task<T> = Task(null, exception)
    }
}
