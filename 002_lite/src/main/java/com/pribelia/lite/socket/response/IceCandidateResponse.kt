package com.pribelia.lite.socket.response

import com.squareup.moshi.Json

/** The ice_candidate push: a WebRTC ICE candidate of the other side. */
data class IceCandidateResponse(
    @Json(name = "call_id") val callId: String? = null,
    @Json(name = "group_id") val groupId: String? = null,
    @Json(name = "sender_uin") val senderUin: String? = null,
    @Json(name = "sdp_mid") val sdpMid: String? = null,
    @Json(name = "sdp_m_line_index") val sdpMLineIndex: Int? = null,
    @Json(name = "candidate") val candidate: String? = null,
)
