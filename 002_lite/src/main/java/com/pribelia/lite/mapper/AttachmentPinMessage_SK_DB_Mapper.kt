/*
 * Creates the pinned-message attachment row from a socket Message.
 */
package com.pribelia.lite.mapper

import com.pribelia.lite.entity.database.message.DbAttachmentPinMessage
import com.pribelia.lite.entity.socket.Message
import javax.inject.Inject

class AttachmentPinMessage_SK_DB_Mapper @Inject constructor() {

    fun mapToEntity(domain: Message): DbAttachmentPinMessage {
        return DbAttachmentPinMessage().apply {
            // The suffix gives the pin row its own id, distinct from the message's. For example,
            // message id m1 becomes m1_pin_message.
            messageId = domain.messageId + "_pin_message"
            content = domain.message
            type = domain.type
        }
    }
}
