package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Asks for the invite link of group [groupId]. */
data class ListLinkGroupRequest(
    @Json(name = "group_id") val groupId: Long,
)
