package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Asks for a page of [size] groups of user [uin] from [index], ordered by [sortBy] (a GroupSortType ordinal). */
data class ListGroupRequest(
    @Json(name = "uin") val uin: String,
    @Json(name = "sort_by") val sortBy: Int,
    @Json(name = "index") val index: Int,
    @Json(name = "size") val size: Int,
)
