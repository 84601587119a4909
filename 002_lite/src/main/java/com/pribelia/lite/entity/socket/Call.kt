package com.pribelia.lite.entity.socket

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * A one-to-one or group call as the socket, a push or the stored latest call describe it. Every
 * member is optional: each source fills its own subset.
 */
@Parcelize
data class Call(
    @Json(name = "groupcall_id") var groupCallId: String? = null,
    @Json(name = "message_id") var messageId: String? = null,
    @Json(name = "call_id") var callId: String? = null,
    @Json(name = "group_id") var groupId: String? = null,
    @Json(name = "media_type") var mediaType: Int? = null,
    @Json(name = "call_status") var callStatus: Int? = null,
    @Json(name = "caller_uin") var callerUin: String? = null,
    @Json(name = "callee_uins") var calleeUins: List<String>? = null,
    @Json(name = "accepted_uins") var acceptedUins: List<String>? = null,
    @Json(name = "started_at") var startedAt: String? = null,
    @Json(name = "sender_uin") var senderUin: String? = null,
    @Json(name = "invited_uin") var invitedUin: String? = null,
    @Json(name = "receive_time") var receiveTime: String? = null,
    @Json(name = "call_type") var callType: Int? = null,
    @Json(name = "groupcall_type") var groupCallType: Int? = null,
    @Json(name = "call_creator_uid") var callCreatorUid: String? = null,
    @Json(name = "in_call_uids") var inCallUidList: List<String>? = null,
    @Json(name = "request_join_uids") var requestJoinUidList: List<String>? = null,
    @Json(name = "client_session_id") var clientSessionId: String? = null,
    @Json(name = "created_at") var createAt: String? = null,
) : Parcelable {
    /** The users who took the call. */
    val listPartnerId: List<String>? get() = acceptedUins
}
