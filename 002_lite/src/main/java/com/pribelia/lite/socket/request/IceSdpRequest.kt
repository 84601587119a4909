package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Sends the WebRTC session description ([type] "offer" or "answer") of call [callId]. */
data class IceSdpRequest(
    @Json(name = "call_id") val callId: String?,
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "type") val type: String,
    @Json(name = "sdp") val sdp: String,
)
