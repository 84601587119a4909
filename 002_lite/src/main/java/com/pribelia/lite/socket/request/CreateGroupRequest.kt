package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Creates a group of [groupType] owned by [ownerId] with [members]; the sender's name and avatar go into the first message. */
data class CreateGroupRequest(
    @Json(name = "type") val groupType: Int,
    @Json(name = "owner_uin") val ownerId: Long,
    @Json(name = "name") val groupName: String,
    @Json(name = "avatar_url") val avatar: String,
    @Json(name = "occupants_uins") val members: List<Long>,
    @Json(name = "sender_name") val nameEmployee: String? = null,
    @Json(name = "sender_avatar") val avatarEmployee: String? = null,
)
