package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Turns off invite [link] of group [groupId]. */
data class DisableDeepLinkRequest(
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "link") val link: String?,
)
