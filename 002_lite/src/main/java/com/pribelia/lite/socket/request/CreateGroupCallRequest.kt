package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Starts a group call of [mediaType] in group [groupId], inviting [invitedUins]. */
data class CreateGroupCallRequest(
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "type") val mediaType: Int,
    @Json(name = "invited_uins") val invitedUins: List<Long> = emptyList(),
)
