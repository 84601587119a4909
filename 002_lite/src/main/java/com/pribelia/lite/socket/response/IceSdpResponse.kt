package com.pribelia.lite.socket.response

import com.squareup.moshi.Json

/** The ice_sdp push: the other side's WebRTC session description ([type] "offer" or "answer"). */
data class IceSdpResponse(
    @Json(name = "call_id") val callId: String? = null,
    @Json(name = "group_id") val groupId: String? = null,
    @Json(name = "sender_uin") val senderUin: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "sdp") val sdp: String? = null,
)
