/*
 * Turns an incoming group call invitation into a Call, using fixed defaults for fields the
 * invitation does not carry.
 */
package com.pribelia.lite.mapper

import com.pribelia.lite.entity.socket.Call
import com.pribelia.lite.entity.socket.InviteGroupCall
import com.pribelia.lite.entity.ui.user.NeUser

import javax.inject.Inject

class InviteGroupCall_Call_Mapper @Inject constructor() {
    fun mapInviteGroupToCall(domain: InviteGroupCall, contactSender: NeUser?) : Call {
        // The invite type fills both callType and groupCallType, or 0 when it is null. A missing
        // groupId becomes the string "O". clientSessionId is empty when contactSender or its id is
        // null.
        return Call(
            groupCallId = domain.groupCallId,
            messageId = domain.messageId,
            receiveTime = "0",
            groupId = domain.groupId ?: "O",
            callType = domain.type ?: 0,
            groupCallType = domain.type ?: 0,
            callCreatorUid = domain.senderUid.toString(),
            inCallUidList = emptyList(),
            requestJoinUidList = emptyList(),
            clientSessionId = contactSender?.id?.toString().orEmpty(),
            createAt = domain.inviteUid
        )
    }
}
