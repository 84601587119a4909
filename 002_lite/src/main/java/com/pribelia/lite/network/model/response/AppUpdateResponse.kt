package com.pribelia.lite.network.model.response

import com.squareup.moshi.Json

/** The newest app version, where to get it, and whether updating is required. */
data class AppUpdateResponse(
    @Json(name = "version") val version: String? = null,
    @Json(name = "url") val url: String? = null,
    @Json(name = "force_update") val forceUpdate: Boolean? = null
)
