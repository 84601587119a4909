package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Joins group call [groupCallId] of group [groupId]. */
data class JoinGroupCallRequest(
    @Json(name = "groupcall_id") val groupCallId: String,
    @Json(name = "group_id") val groupId: Long,
)
