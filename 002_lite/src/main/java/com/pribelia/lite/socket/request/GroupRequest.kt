package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Names the group a leave, delete, mute or pin request is about. */
data class GroupRequest(
    @Json(name = "group_id") val groupId: Long,
)
