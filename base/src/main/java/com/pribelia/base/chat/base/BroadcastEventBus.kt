package com.pribelia.base.chat.base

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Hands each posted value to every current collector.
 */
class BroadcastEventBus<T> {

    private val flow = MutableSharedFlow<T>()

    /** The posted values, seen by each collector. */
    val events: SharedFlow<T> = flow.asSharedFlow()

    /** Posts [event], suspending until every collector has taken it. */
    suspend fun postEvent(event: T) {
        flow.emit(event)
    }
}
