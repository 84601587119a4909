package com.pribelia.lite.network.model.request

import com.squareup.moshi.Json

/** Replaces the password [old_password] by [password]. */
data class ChangePassRequest(
    @Json(name = "old_password") val old_password: String?,
    @Json(name = "password") val password: String?
)
