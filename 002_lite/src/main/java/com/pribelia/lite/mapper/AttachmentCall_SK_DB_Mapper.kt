/*
 * Builds the database row for a call attachment from a CallAttachment, keyed by the owning message
 * id joined with the call id.
 */
package com.pribelia.lite.mapper

import com.pribelia.lite.entity.database.attachment.CallAttachment
import com.pribelia.lite.entity.database.message.DbAttachmentCallEntity

import javax.inject.Inject

class AttachmentCall_SK_DB_Mapper @Inject constructor(

) {
    fun mapCallToCallDB(messageId: String, call: CallAttachment): DbAttachmentCallEntity {
        return DbAttachmentCallEntity().also { entity ->
            entity.messageId = messageId
            // The template reads messageId back from the entity, so the line above must run first;
            // for messageId "m1" and callId 42 the key is "m1_42".
            entity.attachmentCallId = "${entity.messageId}_${call.callId}"
            entity.callId = call.callId
            entity.groupId = call.groupId
            entity.callType = call.callType
            entity.mediaType = call.mediaType
            entity.callStatus = call.callStatus
            entity.callerUin = call.callerUin
            // A null source list adds nothing, because orEmpty turns it into an empty one.
            entity.calleeUins.addAll(call.calleeUins.orEmpty())
            entity.acceptedUins.addAll(call.acceptedUins.orEmpty())
            entity.startedAt = call.startedAt
            entity.stoppedAt = call.stoppedAt
            entity.acceptedAt = call.acceptedAt
            entity.connectedAt = call.connectedAt
        }
    }
}
