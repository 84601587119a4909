package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Invites [invitedUins] into group call [groupCallId] of group [groupId]. */
data class InviteGroupCallRequest(
    @Json(name = "groupcall_id") val groupCallId: String,
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "invited_uins") val invitedUins: List<Long>,
)
