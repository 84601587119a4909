package com.pribelia.lite.network.model.request

import com.squareup.moshi.Json

/** Confirms a login or registration with the one-time code the user received. */
data class ConfirmRegisterRequest(
    @Json(name = "otp") val otp: String
)
