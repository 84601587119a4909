package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Asks for the existing group of [groupType] with exactly [members]. */
data class CheckGroupRequest(
    @Json(name = "type") val groupType: Int,
    @Json(name = "occupants_uins") val members: List<Long>,
)
