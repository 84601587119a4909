package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Pins or unpins message [messageId] of group [groupId]. */
data class PinMessageRequest(
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "message_id") val messageId: String,
)
