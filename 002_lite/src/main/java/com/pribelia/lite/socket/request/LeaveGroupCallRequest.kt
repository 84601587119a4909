package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Leaves group call [groupCallId] of group [groupId]. */
data class LeaveGroupCallRequest(
    @Json(name = "groupcall_id") val groupCallId: String,
    @Json(name = "group_id") val groupId: Long,
)
