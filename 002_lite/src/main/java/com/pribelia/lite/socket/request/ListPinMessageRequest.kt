package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Asks for the pinned messages of group [groupId]. */
data class ListPinMessageRequest(
    @Json(name = "group_id") val groupId: Long,
)
