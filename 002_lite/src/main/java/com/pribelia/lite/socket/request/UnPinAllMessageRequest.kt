package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Unpins every message of group [groupId]. */
data class UnPinAllMessageRequest(
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "all") val all: Boolean = true,
)
