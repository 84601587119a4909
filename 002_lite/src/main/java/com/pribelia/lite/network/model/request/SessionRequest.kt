package com.pribelia.lite.network.model.request

import com.squareup.moshi.Json

/**
 * Signed request for the app session token: the signature is the HMAC-SHA1 of the other fields.
 */
data class SessionRequest(
    @Json(name = "application_id") val applicationId: Int,
    @Json(name = "auth_key") val authKey: String,
    @Json(name = "timestamp") val timestamp: Int,
    @Json(name = "nonce") val nonce: Int,
    @Json(name = "signature") val signature: String
)
