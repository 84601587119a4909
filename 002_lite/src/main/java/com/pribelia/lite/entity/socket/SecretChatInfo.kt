package com.pribelia.lite.entity.socket

import com.squareup.moshi.Json

/** The start_secret_chat push: the key material [uin] sends to open secret chat [groupId]. */
data class SecretChatInfo(
    @Json(name = "group_id") val groupId: Long? = null,
    @Json(name = "uin") val uin: Long? = null,
    @Json(name = "device_id") val deviceId: String? = null,
    @Json(name = "identity_key") val identityKey: String? = null,
    @Json(name = "base_key") val baseKey: String? = null,
    @Json(name = "one_time_pre_key") val oneTimePreKey: String? = null,
    @Json(name = "recipient_uins") val recipientUins: List<Long>? = null,
)
