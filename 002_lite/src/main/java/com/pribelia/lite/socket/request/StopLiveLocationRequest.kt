package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Stops the live location of message [messageId] of group [groupId]. */
data class StopLiveLocationRequest(
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "message_id") val messageId: String,
    @Json(name = "action") val action: String = "stop",
)
