package com.pribelia.lite.entity.socket

import com.squareup.moshi.Json

/** The join_groupcall push: who is in group call [groupCallId] now. */
data class JoinGroupCall(
    @Json(name = "groupcall_id") val groupCallId: String? = null,
    @Json(name = "message_id") val messageId: String? = null,
    @Json(name = "group_id") val groupId: String? = null,
    @Json(name = "creator_uin") val creatorUin: Long? = null,
    @Json(name = "joined_uins") val listJoinedId: List<String>? = null,
)
