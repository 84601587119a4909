package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Starts sharing the live location in group [groupId] for [duration] seconds. */
data class StartLiveLocationRequest(
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "latitude") val latitude: Double,
    @Json(name = "longitude") val longitude: Double,
    @Json(name = "duration") val duration: Long,
    @Json(name = "is_sos") val isSos: Boolean = false,
    @Json(name = "action") val action: String = "start",
)
