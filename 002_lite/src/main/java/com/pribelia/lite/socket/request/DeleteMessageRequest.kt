package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Deletes messages [messageIds] of group [groupId], for everyone when [forAll]. */
data class DeleteMessageRequest(
    @Json(name = "group_id") val groupId: String?,
    @Json(name = "message_ids") val messageIds: List<String>,
    @Json(name = "for_all") val forAll: Boolean = false,
)
