package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Asks for the status of call [callId]. */
data class CheckCallRequest(
    @Json(name = "call_id") val callId: String?,
)
