package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Accepts secret chat [groupId], sending this device's public keys (Base64 text). */
data class AcceptSecretMessageRequest(
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "device_id") val deviceId: String?,
    @Json(name = "identity_key") val identityKey: String?,
    @Json(name = "base_key") val baseKey: String?,
    @Json(name = "one_time_pre_key") val oneTimePreKey: String?,
)
