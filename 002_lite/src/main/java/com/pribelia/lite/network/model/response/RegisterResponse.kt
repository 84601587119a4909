package com.pribelia.lite.network.model.response

import com.squareup.moshi.Json

/** The result of a code request or confirmation: a status [code] and, for a known user, the login. */
data class RegisterResponse(
    @Json(name = "code") val code: Int? = null,
    @Json(name = "message") val message: String? = null,
    @Json(name = "data") val dataLogin: DataLogin? = null
) {
    /** The user token of a login. */
    data class DataLogin(
        @Json(name = "token") val token: String? = null
    )
}
