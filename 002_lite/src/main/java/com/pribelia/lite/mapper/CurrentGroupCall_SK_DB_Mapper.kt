/*
 * Converts between the stored current group call row and the CallGroupAttachment used elsewhere,
 * in both directions. mapFromEntity assigns every field directly. mapToEntity also copies the
 * scalar fields, but it appends the participant lists onto the lists of the new
 * DbCurrentGroupCall.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.attachment.CallGroupAttachment
import com.pribelia.lite.entity.database.callog.DbCurrentGroupCall
import javax.inject.Inject

class CurrentGroupCall_SK_DB_Mapper @Inject constructor() : EntityMapper<DbCurrentGroupCall, CallGroupAttachment> {
    /**
     * A field-for-field copy, except that the entity's type becomes mediaType and
     * invitedIds/joinedIds/activeIds become the Uins lists.
     */
    override fun mapFromEntity(entity: DbCurrentGroupCall) = CallGroupAttachment().apply {
        groupCallId = entity.groupCallId
        messageId = entity.messageId
        groupId = entity.groupId
        mediaType = entity.type
        status = entity.status
        senderUin = entity.senderUin
        createdAt = entity.createdAt
        updatedAt = entity.updatedAt
        stoppedAt = entity.stoppedAt
        secretId = entity.secretId
        privateKey = entity.privateKey
        publicKey = entity.publicKey
        invitedUins = entity.invitedIds
        joinedUins = entity.joinedIds
        activeUins = entity.activeIds
    }

    /**
     * The entity's type is taken from mediaType, and the Uins lists feed invitedIds, joinedIds and
     * activeIds.
     */
    override fun mapToEntity(domain: CallGroupAttachment) = DbCurrentGroupCall().apply {
        groupCallId = domain.groupCallId
        messageId = domain.messageId
        groupId = domain.groupId
        type = domain.mediaType
        status = domain.status
        senderUin = domain.senderUin
        createdAt = domain.createdAt
        updatedAt = domain.updatedAt
        stoppedAt = domain.stoppedAt
        secretId = domain.secretId
        privateKey = domain.privateKey
        publicKey = domain.publicKey
        // These lists are appended with addAll, not assigned. A null list on the domain side adds
        // nothing, so the entity's list stays as the new instance created it.
        domain.invitedUins?.let(invitedIds::addAll)
        domain.joinedUins?.let(joinedIds::addAll)
        domain.activeUins?.let(activeIds::addAll)
    }
}
