package com.pribelia.lite.entity.socket

import com.squareup.moshi.Json

/** A user on the block list. */
data class BlockListItem(
    @Json(name = "uin") val uin: Long? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "avatar_url") val avatar: String? = null,
)
