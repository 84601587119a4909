package com.pribelia.lite.mapper

import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.entity.ui.message.NeMessage
import javax.inject.Inject

class NeMessage_Message_Mapper @Inject constructor(
    private val jsonSerializer: JsonSerializer
) : EntityMapper<NeMessage, Message> {
    override fun mapFromEntity(entity: NeMessage): Message = Message().apply {
        this.groupId = entity.groupId
        this.messageId = entity.id
        this.message = entity.content?.isEmpty().let {
            if (it == true) ""
            else entity.content
        }
        // With no owner, the sender becomes the string "null".
        this.senderUin = entity.owner?.id.toString()
        this.createdAt = entity.createAt.toString()
        this.updatedAt = entity.updateAt.toString()
        // A null or non-numeric version becomes 0, so "12" gives 12 and "v2" gives 0.
        this.version = if (entity.version == null) 0L else entity.version!!.toLongOrNull() ?: 0L
        // Type 8 and a null type are both sent as 0, and every other type passes through
        // unchanged.
        this.type = if (entity.type == null || entity.type != 8) entity.type ?: 0
        else 0
        this.attachments = convertAttachment(entity)
    }

    override fun mapToEntity(domain: Message): NeMessage = NeMessage()


    /**
     * Server attachments take priority over the local attachment. Image urls are cut to their last
     * path segment, so "a/b/c.jpg" becomes "c.jpg", in a copy: the message keeps its urls. No
     * attachments gives null, and a null JSON result gives an empty string.
     */
    private fun convertAttachment(neMessage: NeMessage): String? {
        val attachments = (neMessage.serverAttachments ?: neMessage.attachment)?.let {
            jsonSerializer.asObject(jsonSerializer.asJson(it, NeAttachments::class.java), NeAttachments::class.java)
        }
        attachments?.images?.forEach { image ->
            image.url = image.url?.substringAfterLast("/")
        }
        return attachments?.let {
            jsonSerializer.asJson(it, NeAttachments::class.java).let {
                if (it != null) {
                    it
                } else {
                    ""
                }
            }
        }
    }
}
