package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Asks the members of group [groupId] for an event of [type]. */
data class RequestEvent(
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "type") val type: Int,
    @Json(name = "call_id") val callId: String? = null,
)
