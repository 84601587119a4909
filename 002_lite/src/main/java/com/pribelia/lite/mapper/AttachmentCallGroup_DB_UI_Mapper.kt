/*
 * Turns a stored group-call attachment row into the CallGroupAttachment model, copying ids,
 * status, media type, timestamps, key material and the three participant uin lists; mapToEntity
 * hands back a new DbAttachmentCallGroupEntity.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.attachment.CallGroupAttachment
import com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity

import javax.inject.Inject

class AttachmentCallGroup_DB_UI_Mapper @Inject constructor(

): EntityMapper<DbAttachmentCallGroupEntity, CallGroupAttachment> {
    override fun mapFromEntity(entity: DbAttachmentCallGroupEntity): CallGroupAttachment {
        return CallGroupAttachment().also {
            // Several names differ between the two types: callGroupId becomes groupCallId,
            // callStatus becomes status and callerUin becomes senderUin;
            // AttachmentCallGroup_SK_DB_Mapper maps them back the other way.
            it.groupCallId = entity.callGroupId
            it.messageId = entity.messageId
            it.groupId = entity.groupId
            it.status = entity.callStatus
            it.mediaType = entity.mediaType
            it.senderUin = entity.callerUin
            it.createdAt = entity.createdAt
            it.updatedAt = entity.updatedAt
            it.stoppedAt = entity.stoppedAt
            it.secretId = entity.secretId
            it.privateKey = entity.privateKey
            it.publicKey = entity.publicKey
            // The uin lists are assigned directly here, whereas the write mapper appends their
            // elements with orEmpty.
            it.invitedUins = entity.invitedUins
            it.joinedUins = entity.joinedUins
            it.activeUins = entity.activeUins
        }
    }

    override fun mapToEntity(domain: CallGroupAttachment): DbAttachmentCallGroupEntity {
        return DbAttachmentCallGroupEntity()
    }
}
