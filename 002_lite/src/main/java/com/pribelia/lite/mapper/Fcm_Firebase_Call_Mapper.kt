/*
 * Reads a push message's JSON payload into a Call. It turns string codes into integer media type
 * and status values. It picks the caller field depending on whether the call is a group call. The
 * reverse direction builds no fields.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.socket.Call
import javax.inject.Inject
import org.json.JSONObject

class Fcm_Firebase_Call_Mapper @Inject constructor() : EntityMapper<JSONObject, Call> {
    override fun mapFromEntity(entity: JSONObject): Call {
        // The callee list comes from calleeUins. When that key is missing or is not an array, it
        // comes from invitedUins instead.
        val calleeUins = ArrayList<String>()
        (entity.optJSONArray("calleeUins") ?: entity.optJSONArray("invitedUins"))?.let { jsonArray ->
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.getString(i)
                calleeUins.add(item)
            }
        }

        // A missing acceptedUins array gives an empty list, not null.
        val acceptedUins = ArrayList<String>()
        entity.optJSONArray("acceptedUins")?.let { jsonArray ->
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.getString(i)
                acceptedUins.add(item)
            }
        }

        // optString returns an empty string for missing keys, so absent ids arrive as "" rather
        // than null. The first four arguments are positional, so their order must match the Call
        // constructor. Unknown codes map to 0. For example, "MEDIA_TYPE_VIDEO" gives mediaType 2,
        // and "CALL_STATUS_TIMEOUT" gives callStatus 2. When groupcallId is non-empty, callerUin
        // is taken from senderUin; otherwise it is taken from callerUin.
        return Call(
            entity.optString("groupcallId"),
            entity.optString("messageId"),
            entity.optString("callId"),
            entity.optString("groupId"),
            mediaType = when(entity.optString("mediaType")){
                "MEDIA_TYPE_AUDIO" -> 1
                "MEDIA_TYPE_VIDEO" -> 2
                else -> 0
            },
            callStatus = when(entity.optString("callStatus")){
                "GROUPCALL_STATUS_ONGOING" -> 4
                "CALL_STATUS_ONGOING" -> 1
                "CALL_STATUS_TIMEOUT" -> 2
                "CALL_STATUS_FAILED" -> 3
                else -> 0
            },
            callerUin = if(entity.optString("groupcallId").isEmpty()) entity.optString("callerUin") else entity.optString(
                "senderUin"),
            calleeUins = calleeUins,
            acceptedUins = acceptedUins,
            startedAt = entity.optString("startedAt"),
            senderUin = entity.optString("senderUin"),
            invitedUin = entity.optString("invitedUin", "")
        )
    }

    override fun mapToEntity(domain: Call): JSONObject {
        return JSONObject()
    }
}
