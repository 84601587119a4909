package com.pribelia.lite.entity.socket

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/** The invite_groupcall push: [senderUid] invites [inviteUid] into group call [groupCallId]. */
@Parcelize
data class InviteGroupCall(
    @Json(name = "groupcall_id") val groupCallId: String? = null,
    @Json(name = "message_id") val messageId: String? = null,
    @Json(name = "group_id") val groupId: String? = null,
    @Json(name = "type") val type: Int? = null,
    @Json(name = "sender_uin") val senderUid: Long? = null,
    @Json(name = "invited_uin") val inviteUid: String? = null,
) : Parcelable
