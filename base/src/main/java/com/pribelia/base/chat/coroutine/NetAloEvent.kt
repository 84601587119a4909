package com.pribelia.base.chat.coroutine

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The app-wide bus from the socket layer to the SDK's listeners (stop the call notification,
 * group-call join and invite, socket error codes). Sending never blocks.
 */
class NetAloEvent {

    private val flow = MutableSharedFlow<Any?>(extraBufferCapacity = 64)

    /** Each event sent while being collected. */
    val events: SharedFlow<Any?> = flow.asSharedFlow()

    /** Hands [event] to the current collectors without waiting. */
    fun send(event: Any?) {
        flow.tryEmit(event)
    }
}
