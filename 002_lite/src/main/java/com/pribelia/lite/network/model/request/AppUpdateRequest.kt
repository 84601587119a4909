package com.pribelia.lite.network.model.request

import com.squareup.moshi.Json

/** Asks for the newest app version of the platform. */
data class AppUpdateRequest(
    @Json(name = "platform") val platform: String = "android"
)
