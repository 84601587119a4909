/*
 * Moshi maps a socket JSON object's groupcall_id, group_id and message_id keys onto three nullable
 * strings.
 */
package com.pribelia.lite.entity.socket

import com.squareup.moshi.Json

data class StopGroupCall(
    @Json(name = "groupcall_id") val groupCallId: String?,
    @Json(name = "group_id") val groupId: String?,
    @Json(name = "message_id") val messageId: String?,
)
