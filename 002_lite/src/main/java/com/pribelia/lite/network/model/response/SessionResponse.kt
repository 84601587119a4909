package com.pribelia.lite.network.model.response

import com.squareup.moshi.Json

/** The app session token. */
data class SessionResponse(
    @Json(name = "token") val token: String? = null
)
