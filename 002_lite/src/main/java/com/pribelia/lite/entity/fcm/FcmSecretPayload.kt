/*
 * Holds a Moshi-parsed, parcelable push payload carrying key strings for a device, along with the
 * recipient uins, uin and groupId.
 */
package com.pribelia.lite.entity.fcm

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Unlike FcmPayload, groupId and uin parse as Long, and type is a var that can be reassigned after
 * parsing.
 */
@Parcelize
class FcmSecretPayload(
    @Json(name = "recipientUins") val recipientUins: List<String>? = null,

    @Json(name = "groupId") val groupId: Long? = null,

    @Json(name = "uin") val uin: Long? = null,

    @Json(name = "deviceId") val deviceId: String? = null,

    @Json(name = "identityKey") val identityKey: String? = null,

    @Json(name = "baseKey") val baseKey: String? = null,

    @Json(name = "oneTimePreKey") val oneTimePreKey: String? = null,

    @Json(name = "type") var type: String? = null,
) : Parcelable
