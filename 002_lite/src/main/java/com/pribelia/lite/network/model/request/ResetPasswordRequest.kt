package com.pribelia.lite.network.model.request

import com.squareup.moshi.Json

/** Asks for a one-time code to reset the password of the account of [phone]. */
data class ResetPasswordRequest(
    @Json(name = "phone") val phone: String
)
