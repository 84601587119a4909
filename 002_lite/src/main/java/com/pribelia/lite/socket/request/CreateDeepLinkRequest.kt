package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Creates an invite link to group [groupId]. */
data class CreateDeepLinkRequest(
    @Json(name = "group_id") val groupId: Long,
)
