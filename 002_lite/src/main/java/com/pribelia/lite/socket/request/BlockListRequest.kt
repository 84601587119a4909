package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Asks for the users [uin] has blocked. */
data class BlockListRequest(
    @Json(name = "uin") val uin: Long,
)
