package com.pribelia.lite.network.model.response

import com.squareup.moshi.Json

/** A photo, video or file sent in a group, at [index] of [total]; attachments is JSON text. */
data class MediaInGroupResponse(
    @Json(name = "group_id") val groupId: Long? = null,
    @Json(name = "sender_id") val senderId: Long? = null,
    @Json(name = "message_id") val messId: Long? = null,
    @Json(name = "media_uid") val mediaUid: String? = null,
    @Json(name = "media_type") val mediaType: Int? = null,
    @Json(name = "attachments") val attachments: String? = null,
    @Json(name = "created_at") val msgCreateAt: Long? = null,
    @Json(name = "total") val total: Int? = null,
    @Json(name = "index") val index: Int? = null,
    @Json(name = "version") val version: Int? = null
)
