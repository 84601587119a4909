package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Joins the group of invite [link]. */
data class JoinGroupWithLinkRequest(
    @Json(name = "link") val link: String,
)
