package com.pribelia.lite.network.model.response

import com.squareup.moshi.Json

/** A session token with the profile of its user. */
data class SessionGetProfileResponse(
    @Json(name = "token") val token: String? = null,
    @Json(name = "user") val user: GetProfileResponse? = null
)
