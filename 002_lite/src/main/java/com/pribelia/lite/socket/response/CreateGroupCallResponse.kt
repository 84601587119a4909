/*
 * Holds the reply to a group-call creation as parsed by Moshi, with each property read from the
 * snake_case JSON key given in its @Json name.
 */
package com.pribelia.lite.socket.response

import com.squareup.moshi.Json

/**
 * When the JSON omits them, type and status fall back to -1 and the three key strings to empty,
 * while groupCallId, messageId and groupId have no defaults and so must be supplied.
 */
data class CreateGroupCallResponse(
    @Json(name = "groupcall_id")
    val groupCallId: String,
    @Json(name = "message_id")
    val messageId: String,
    @Json(name = "group_id")
    val groupId: String,
    @Json(name = "type")
    val type: Int? = -1,
    @Json(name = "status")
    val status: Int? = -1,
    @Json(name = "sender_uin")
    val senderUin: String? = null,
    @Json(name = "created_at")
    val createdAt: String? = null,
    @Json(name = "updated_at")
    val updatedAt: String? = null,
    @Json(name = "stopped_at")
    val stoppedAt: String? = null,
    @Json(name = "secret_id")
    val secretId: String = "",
    @Json(name = "private_key")
    val privateKey: String = "",
    @Json(name = "public_key")
    val publicKey: String = "",
    @Json(name = "invited_uins")
    var invitedIds: List<String>? = null,
    @Json(name = "joined_uins")
    var joinedIds: List<String>? = null,
    @Json(name = "creator_uin")
    val creatorUin: String?
)
