package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Asks whether group call [groupCallId] is still going on. */
data class GroupCallStatusRequest(
    @Json(name = "groupcall_id") val groupCallId: String,
)
