package com.pribelia.lite.entity.database.attachment

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/** A group call, as a group-call message records it and as a group's current call. */
@Parcelize
data class CallGroupAttachment(
    @Json(name = "groupcall_id") var groupCallId: String? = null,
    @Json(name = "message_id") var messageId: String? = null,
    @Json(name = "group_id") var groupId: String? = null,
    @Json(name = "type") var mediaType: Int? = null,
    @Json(name = "status") var status: Int? = null,
    @Json(name = "sender_uin") var senderUin: String? = null,
    @Json(name = "created_at") var createdAt: String? = null,
    @Json(name = "updated_at") var updatedAt: String? = null,
    @Json(name = "stopped_at") var stoppedAt: String? = null,
    @Json(name = "secret_id") var secretId: String? = null,
    @Json(name = "private_key") var privateKey: String? = null,
    @Json(name = "public_key") var publicKey: String? = null,
    @Json(name = "invited_uins") var invitedUins: List<String>? = null,
    @Json(name = "joined_uins") var joinedUins: List<String>? = null,
    @Json(name = "active_uins") var activeUins: List<String>? = null,
) : Parcelable
