package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Blocks or unblocks [uins] in group [groupId]. */
data class BlockUserRequest(
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "uins") val uins: List<Long>,
)
