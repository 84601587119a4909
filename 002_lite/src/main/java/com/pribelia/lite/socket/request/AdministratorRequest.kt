package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Adds or removes the administrators [administratorUins] of group [groupId]. */
data class AdministratorRequest(
    @Json(name = "group_id") val groupId: Long,
    @Json(name = "admin_uins") val administratorUins: List<Long>,
)
