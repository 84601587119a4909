/*
 * Turns a join-group-call event into a Call, taking the creator uin as both creator and session
 * id.
 */
package com.pribelia.lite.mapper

import com.pribelia.lite.entity.socket.Call
import com.pribelia.lite.entity.socket.JoinGroupCall

import javax.inject.Inject

class JoinGroupCall_Call_Mapper @Inject constructor() {
    fun mapJoinGroupCallToCall(domain: JoinGroupCall) : Call {
        // Both call types are fixed at 0 and createAt is null, because this event supplies neither
        // value.
        return Call(
            groupCallId = domain.groupCallId,
            messageId = domain.messageId,
            receiveTime = "0",
            groupId = domain.groupId ?: "O",
            callType = 0,
            groupCallType = 0,
            callCreatorUid = domain.creatorUin.toString(),
            inCallUidList = emptyList(),
            requestJoinUidList = emptyList(),
            clientSessionId = domain.creatorUin.toString(),
            createAt = null
        )
    }
}
