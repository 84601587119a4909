package com.pribelia.lite.network.model.request

/** The call log with one user, [relateUid]. */
data class CallLogItemByUserRequest(
    val relateUid: Long
)
