/*
 * Moshi request body holding credentials under the lowercase username and password keys.
 */
package com.pribelia.lite.network.model.request

import com.squareup.moshi.Json

data class LoginPasswordRequest(
    @Json(name = "username")
    val userName: String,
    @Json(name = "password")
    val password: String,
)
