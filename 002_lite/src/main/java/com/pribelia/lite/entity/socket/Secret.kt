package com.pribelia.lite.entity.socket

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/** The public key material one member of a secret chat publishes (Base64 text). */
@Parcelize
data class Secret(
    @Json(name = "group_id") val group_id: Long? = null,
    @Json(name = "uin") val uin: Long? = null,
    @Json(name = "device_id") val device_id: String? = null,
    @Json(name = "identity_key") val identity_key: String? = null,
    @Json(name = "base_key") val base_key: String? = null,
    @Json(name = "one_time_pre_key") val one_time_pre_key: String? = null,
) : Parcelable
