package com.pribelia.lite.entity.socket

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/** A member's presence in a group: online status 1 means online; last seen in milliseconds. */
@Parcelize
data class StatusMember(
    @Json(name = "uin") val uin: Long = 0L,
    @Json(name = "online_status") val onlineStatus: Long? = null,
    @Json(name = "last_seen_at") val lastSeenAt: Long? = null,
) : Parcelable
