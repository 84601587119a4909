package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Asks for [size] messages of group [groupId] older than [lastMessageId] (the newest when null). */
data class ListMessageRequest(
    @Json(name = "group_id") val groupId: Long?,
    @Json(name = "last_message_id") val lastMessageId: String?,
    @Json(name = "size") val size: Int,
)
