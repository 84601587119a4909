package com.pribelia.lite.entity.socket

import com.squareup.moshi.Json

/** The answer_call push: [uin] answered call [callId] of group [groupId]. */
data class AnswerCall(
    @Json(name = "call_id") val callId: String? = null,
    @Json(name = "group_id") val groupId: String? = null,
    @Json(name = "uin") val uin: String? = null,
    @Json(name = "media_type") val mediaType: Int? = null,
)
