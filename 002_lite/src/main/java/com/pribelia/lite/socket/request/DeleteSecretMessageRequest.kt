package com.pribelia.lite.socket.request

import com.squareup.moshi.Json

/** Deletes secret chat [groupId]. */
data class DeleteSecretMessageRequest(
    @Json(name = "group_id") val groupId: Long,
)
