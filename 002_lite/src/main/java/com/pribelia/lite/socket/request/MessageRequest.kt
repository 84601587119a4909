package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Sets the [status] of message [messageId] of group [groupId] (2 received, 3 seen). */
data class MessageRequest(
    @Json(name = "group_id") val groupId: String?,
    @Json(name = "message_id") val messageId: String?,
    @Json(name = "message") val message: String?,
    @Json(name = "status") val status: Int,
)
