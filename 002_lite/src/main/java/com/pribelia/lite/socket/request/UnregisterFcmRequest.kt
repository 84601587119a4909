package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Stops the pushes of [token] to user [uin]. */
data class UnregisterFcmRequest(
    @Json(name = "uin") val uin: Long,
    @Json(name = "token") val token: String?,
)
