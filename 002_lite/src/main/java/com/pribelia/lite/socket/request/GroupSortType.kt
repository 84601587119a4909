package com.pribelia.lite.socket.request

/** How a group list is ordered; the ordinal is what a list request sends. */
enum class GroupSortType {
    /** Newest last message first. */
    LAST_MESSAGE,
}
