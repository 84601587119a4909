package com.pribelia.lite.socket.response

import com.squareup.moshi.Json

/** The join_groupcall answer: its result code and the group call joined. */
data class JoinGroupCallResponse(
    @Json(name = "result") val result: Int? = null,
    @Json(name = "groupcall") val groupCall: CreateGroupCallResponse? = null,
)
