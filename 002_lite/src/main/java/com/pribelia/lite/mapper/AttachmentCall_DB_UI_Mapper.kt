/*
 * Turns a stored call attachment row into the CallAttachment model, copying ids, call and media
 * type, status, the caller, the callee and accepted uin lists and the start, stop, accept and
 * connect times; mapToEntity hands back a new DbAttachmentCallEntity.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.attachment.CallAttachment
import com.pribelia.lite.entity.database.message.DbAttachmentCallEntity

import javax.inject.Inject

class AttachmentCall_DB_UI_Mapper @Inject constructor(

): EntityMapper<DbAttachmentCallEntity, CallAttachment> {
    override fun mapFromEntity(entity: DbAttachmentCallEntity): CallAttachment {
        return CallAttachment().also {
            it.callId = entity.callId
            it.groupId = entity.groupId
            it.callType = entity.callType
            it.mediaType = entity.mediaType
            it.callStatus = entity.callStatus
            it.callerUin = entity.callerUin
            // The uin lists are assigned directly, while AttachmentCall_SK_DB_Mapper appends their
            // elements instead.
            it.calleeUins = entity.calleeUins
            it.acceptedUins = entity.acceptedUins
            it.startedAt = entity.startedAt
            it.stoppedAt = entity.stoppedAt
            it.acceptedAt = entity.acceptedAt
            it.connectedAt = entity.connectedAt
        }
    }

    override fun mapToEntity(domain: CallAttachment): DbAttachmentCallEntity {
        return DbAttachmentCallEntity()
    }
}
