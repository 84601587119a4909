/*
 * Builds the database row for a group-call attachment from a CallGroupAttachment, giving it a
 * composite key and copying the call's ids, status, timestamps, keys and uin lists under the
 * column names.
 */
package com.pribelia.lite.mapper

import com.pribelia.lite.entity.database.attachment.CallGroupAttachment
import com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity

import javax.inject.Inject

class AttachmentCallGroup_SK_DB_Mapper @Inject constructor(

) {
    fun mapCallGroupToCallGroupDB(messageId: String, call: CallGroupAttachment): DbAttachmentCallGroupEntity {
        return DbAttachmentCallGroupEntity().also { data ->
            data.attachmentCallGroupId = messageId + "_" + call.groupCallId
            data.messageId = call.messageId
            data.callGroupId = call.groupCallId
            data.groupId = call.groupId
            data.callStatus = call.status
            data.mediaType = call.mediaType
            data.callerUin = call.senderUin
            data.createdAt = call.createdAt
            data.updatedAt = call.updatedAt
            data.stoppedAt = call.stoppedAt
            data.secretId = call.secretId
            data.privateKey = call.privateKey
            data.publicKey = call.publicKey
            // orEmpty makes a null source list add nothing; elements are appended to the entity's
            // own lists.
            data.invitedUins.addAll(call.invitedUins.orEmpty())
            data.joinedUins.addAll(call.joinedUins.orEmpty())
            data.activeUins.addAll(call.activeUins.orEmpty())
        }
    }
}
