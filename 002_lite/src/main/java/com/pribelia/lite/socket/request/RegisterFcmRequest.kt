package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Registers push token [tokenId] of device [deviceId] for user [userId]. */
data class RegisterFcmRequest(
    @Json(name = "uin") val userId: Long,
    @Json(name = "token") val tokenId: String?,
    @Json(name = "device_id") val deviceId: String?,
)
