package com.pribelia.lite.entity.socket

import com.squareup.moshi.Json

/** The stop_call push: [uin] ended call [callId] of group [groupId] with [status]. */
data class EndCall(
    @Json(name = "call_id") val callId: String? = null,
    @Json(name = "group_id") val groupId: String? = null,
    @Json(name = "uin") val uin: String? = null,
    @Json(name = "status") val status: Int? = null,
)
