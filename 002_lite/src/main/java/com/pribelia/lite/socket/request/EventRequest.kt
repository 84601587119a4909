package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Tells the members of group [groupId] what the user is doing ([type], an EventType value). */
data class EventRequest(
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "type") val type: Int,
    @Json(name = "call_id") val callId: String? = null,
)
