package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Ends call [callId] with [status]. */
data class StopCallRequest(
    @Json(name = "call_id") val callId: String?,
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "status") val status: Int? = null,
)
