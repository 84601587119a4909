package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Answers call [callId]: takes it when [accept], else declines. */
data class AnswerCallRequest(
    @Json(name = "call_id") val callId: String?,
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "accept") val accept: Boolean = true,
)
