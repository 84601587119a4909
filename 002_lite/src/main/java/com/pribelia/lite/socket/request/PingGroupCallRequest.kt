package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Tells the server the user is still in group call [groupCallId]. */
data class PingGroupCallRequest(
    @Json(name = "groupcall_id") val groupCallId: String,
)
