/*
 * Moshi reads a user's status from JSON into this type, and Parcelize lets it travel between
 * Android components; every field defaults to null, so a missing key stays null.
 */
package com.pribelia.lite.entity.socket

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserStatus(
    @Json(name = "uin")
    var uin: String? = null,
    @Json(name = "online_status")
    var onlineStatus: Long? = null,
    @Json(name = "message_status")
    var messageStatus: String? = null,
    @Json(name = "last_seen_at")
    var lastSeenAt: Long? = null
) : Parcelable
