package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Starts a call of [mediaType] from [ownerId] to [listPartnerId] in group [groupId]. */
data class CreateCallRequest(
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "caller_uin") val ownerId: Long,
    @Json(name = "callee_uins") val listPartnerId: List<Long>,
    @Json(name = "media_type") val mediaType: Int,
)
