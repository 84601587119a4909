package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Tells the other side of call [callId] about a call event of [type]. */
data class EventCallRequest(
    @Json(name = "call_id") val callId: String?,
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "type") val type: Int,
)
