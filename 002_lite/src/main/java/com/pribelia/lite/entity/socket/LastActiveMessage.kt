package com.pribelia.lite.entity.socket

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/** The last message a member was active on in a group. */
@Parcelize
data class LastActiveMessage(
    @Json(name = "uin") val uin: Long? = null,
    @Json(name = "message_id") val messageId: String? = null,
) : Parcelable
