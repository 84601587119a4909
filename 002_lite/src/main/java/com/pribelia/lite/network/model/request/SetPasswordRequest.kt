package com.pribelia.lite.network.model.request

import com.squareup.moshi.Json

/** Sets a new password for the account. */
data class SetPasswordRequest(
    @Json(name = "password") val password: String
)
