package com.pribelia.lite.entity.socket

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/** An SOS live-location message of a group and the user who raised it. */
@Parcelize
data class SosMessage(
    @Json(name = "message_id") val messageId: String? = null,
    @Json(name = "request_uin") val requestUin: Long? = null,
) : Parcelable
