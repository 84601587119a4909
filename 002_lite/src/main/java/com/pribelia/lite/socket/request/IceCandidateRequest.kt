package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Sends a WebRTC ICE candidate of call [callId]. */
data class IceCandidateRequest(
    @Json(name = "call_id") val callId: String?,
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "sdp_mid") val sdpMid: String?,
    @Json(name = "sdp_m_line_index") val sdpMLineIndex: Int,
    @Json(name = "candidate") val candidate: String,
)
