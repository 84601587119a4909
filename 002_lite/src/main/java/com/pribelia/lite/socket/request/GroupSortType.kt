package com.pribelia.lite.socket.request

/** How a group list is ordered; the ordinal is what a list request sends. */
enum class GroupSortType {
    LAST_MESSAGE,
    CREATED_AT,
}
