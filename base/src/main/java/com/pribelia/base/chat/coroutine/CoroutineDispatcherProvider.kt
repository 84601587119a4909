/*
 * Groups the main, IO and default coroutine dispatchers behind one interface; the implementation
 * returns the kotlinx.coroutines defaults.
 */
package com.pribelia.base.chat.coroutine

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers for main-thread, IO and CPU work.
 */
interface CoroutineDispatcherProvider {
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
    val default: CoroutineDispatcher
}

/** [CoroutineDispatcherProvider] on [Dispatchers]. */
class CoroutineDispatcherProviderImpl : CoroutineDispatcherProvider {
    /**
     * Dispatchers.Main throws on first use when no main-thread dispatcher is present at run time.
     */
    override val main: CoroutineDispatcher = Dispatchers.Main
    override val io: CoroutineDispatcher = Dispatchers.IO
    override val default: CoroutineDispatcher = Dispatchers.Default
}
