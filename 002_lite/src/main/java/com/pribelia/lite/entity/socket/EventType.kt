package com.pribelia.lite.entity.socket

/** The kinds of event push, with the number the server sends for each. */
enum class EventType(val value: Int) {
    /** The callee's device is setting up the call. */
    EVENT_TYPE_CALL_CONNECTING(1),
}
