package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Moves members [uins] from group [groupId] into group [targetGroupId]. */
data class MoveMembersRequest(
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "target_group_id") val targetGroupId: Long,
    @Json(name = "uins") val uins: List<Long>,
)
