package com.pribelia.lite.entity.socket

import com.squareup.moshi.Json

/** The event push: [senderUin] did [type] (an [EventType] value) in group [groupId]. */
data class Event(
    @Json(name = "group_id") val groupId: String? = null,
    @Json(name = "sender_uin") val senderUin: String? = null,
    @Json(name = "type") val type: Int? = null,
    @Json(name = "call_id") val callId: String? = null,
)
