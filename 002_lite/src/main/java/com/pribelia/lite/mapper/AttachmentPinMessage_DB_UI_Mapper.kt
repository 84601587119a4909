/*
 * Rebuilds a minimal NeMessage for a pinned-message attachment from its stored row, filling only
 * the id, type and content.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.message.DbAttachmentPinMessage
import com.pribelia.lite.entity.ui.message.NeMessage
import javax.inject.Inject

class AttachmentPinMessage_DB_UI_Mapper @Inject constructor() :
    EntityMapper<DbAttachmentPinMessage, NeMessage> {

    override fun mapFromEntity(entity: DbAttachmentPinMessage): NeMessage {
        // The id is the row's messageId as stored. AttachmentPinMessage_SK_DB_Mapper writes it
        // with a _pin_message suffix, so it differs from the pinned message's own id.
        return NeMessage(
            id = entity.messageId,
            type = entity.type,
            content = entity.content
        )
    }

    override fun mapToEntity(domain: NeMessage): DbAttachmentPinMessage {
        return DbAttachmentPinMessage()
    }
}
