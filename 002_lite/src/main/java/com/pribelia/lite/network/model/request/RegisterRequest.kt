package com.pribelia.lite.network.model.request

import com.squareup.moshi.Json

/** Asks for a one-time code for [phone], to log in or register. */
data class RegisterRequest(
    @Json(name = "phone") val phone: String
)
