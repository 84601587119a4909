package com.pribelia.lite.network.model.response

import com.squareup.moshi.Json

/** The user's settings kept on the server. */
data class SettingResponse(
    @Json(name = "notification") val notification: Boolean? = null,
    @Json(name = "language") val language: String? = null
)
