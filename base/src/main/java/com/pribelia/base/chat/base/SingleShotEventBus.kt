package com.pribelia.base.chat.base

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Hands each posted value to one collector, once. Values posted while nobody collects wait in a
 * buffer; [postEvent] suspends only when that buffer is full.
 */
class SingleShotEventBus<T> {

    private val channel = Channel<T>(Channel.BUFFERED)

    /** The posted values; each is received by one collector. */
    val events: Flow<T> = channel.receiveAsFlow()

    /** Posts [event]. */
    suspend fun postEvent(event: T) {
        channel.send(event)
    }
}
