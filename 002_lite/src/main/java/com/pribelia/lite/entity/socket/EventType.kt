package com.pribelia.lite.entity.socket

/** The kinds of event push, with the number the server sends for each. */
enum class EventType(val value: Int) {
    EVENT_TYPE_TYPING(0),
    EVENT_TYPE_CALL_CONNECTING(1),
}
