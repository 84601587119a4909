package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Moves the live location of message [messageId] of group [groupId]. */
data class UpdateLiveLocationRequest(
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "message_id") val messageId: String,
    @Json(name = "latitude") val latitude: Double,
    @Json(name = "longitude") val longitude: Double,
    @Json(name = "action") val action: String = "update",
)
