package com.pribelia.lite.entity.socket

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/** A member's receipt in a group: the last message [uin] received or saw, and when. */
@Parcelize
data class MiniMember(
    @Json(name = "uin") var uin: Long = 0L,
    @Json(name = "message_id") var messageId: String? = null,
    @Json(name = "seen_at") var seenAt: String? = null,
) : Parcelable
