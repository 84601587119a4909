package com.pribelia.lite.socket.response

import com.squareup.moshi.Json

/** The chat_message push: a message of a group, logged only. */
data class ChatMessageResponse(
    @Json(name = "message_id") val messageId: String? = null,
    @Json(name = "group_id") val groupId: String? = null,
    @Json(name = "sender_uin") val senderUin: String? = null,
    @Json(name = "type") val type: Int? = null,
    @Json(name = "message") val message: String? = null,
)
