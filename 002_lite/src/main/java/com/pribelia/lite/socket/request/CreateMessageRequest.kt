package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Sends a message; [attachments] is JSON text, [tempId] the id the message has on this device until the server names it. */
data class CreateMessageRequest(
    @Json(name = "group_id") val groupId: String?,
    @Json(name = "type") val type: Int,
    @Json(name = "message") val message: String? = null,
    @Json(name = "attachments") val attachments: String? = null,
    @Json(name = "version") val version: Long? = null,
    @Json(name = "encrypted") val encrypted: Boolean = false,
    @Json(name = "sender_name") val senderName: String? = null,
    @Json(name = "sender_avatar") val senderAvatar: String? = null,
    @Json(name = "temp_id") val tempId: String? = null,
)
