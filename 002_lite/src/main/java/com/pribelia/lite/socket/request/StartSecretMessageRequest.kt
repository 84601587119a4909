package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Opens a secret chat with [uin], sending this device's public keys (Base64 text). */
data class StartSecretMessageRequest(
    @Json(name = "uin") val uin: Long,
    @Json(name = "device_id") val deviceId: String?,
    @Json(name = "identity_key") val identityKey: String?,
    @Json(name = "base_key") val baseKey: String?,
    @Json(name = "one_time_pre_key") val oneTimePreKey: String?,
)
