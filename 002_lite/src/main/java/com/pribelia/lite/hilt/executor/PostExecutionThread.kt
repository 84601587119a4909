package com.pribelia.lite.hilt.executor

import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dispatchers the repositories run on: main thread, I/O and computation.
 */
interface PostExecutionThread {
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher
}
