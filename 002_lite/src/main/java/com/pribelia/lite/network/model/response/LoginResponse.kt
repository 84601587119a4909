package com.pribelia.lite.network.model.response

import com.squareup.moshi.Json

/** The token that confirms the one-time code sent for a login. */
data class LoginResponse(
    @Json(name = "token") val token: String? = null
)
