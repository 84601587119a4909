/*
 * Models a JSON body whose "calls" array Moshi maps into CallLog entries. The outer class and each
 * entry are Parcelable through the parcelize plugin, so a parsed list can be passed whole through
 * Android bundles or intents.
 */
package com.pribelia.lite.network.model.response

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class CallLogResponse(
    @Json(name = "calls") val calls: List<CallLog>
) : Parcelable {
    /**
     * Every field defaults to null, so any key missing from a call object leaves that property
     * null. The time fields are plain Long values whose unit this code does not set.
     */
    @Parcelize
    data class CallLog(
        @Json(name = "call_id") val callId: Long? = null,
        @Json(name = "group_id") val groupId: Long? = null,
        @Json(name = "media_type") val mediaType: Long? = null,
        @Json(name = "caller_uin") val callerUin: Long? = null,
        @Json(name = "callee_uins") val calleeUins: List<Long>? = null,
        @Json(name = "accepted_uins") val acceptedUins: List<Long>? = null,
        @Json(name = "started_at") val startedAt: Long? = null,
        @Json(name = "stopped_at") val stoppedAt: Long? = null,
        @Json(name = "accepted_at") val acceptedAt: Long? = null,
        @Json(name = "created_at") val createdAt: Long? = null,
        @Json(name = "connected_at") val connectedAt: Long? = null
    ) : Parcelable
}
