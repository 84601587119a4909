/*
 * Turns a stored message attachment row into the NeAttachments model by handing each nested part
 * (images, call, audio, video, file, reply, forward, location, pins and others) to its own mapper
 * and copying plain fields directly. All of those mappers and the DbManager come in through the
 * injected constructor. Sticker url and sticker type may be looked up through DbManager while
 * mapping, so mapping an attachment can read the database. Every assignment in mapFromEntity
 * writes a different field, so their order does not affect the result.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.local.db.DbManager

import javax.inject.Inject

class Attachment_DB_UI_Mapper @Inject constructor(
    private val attachImage_DB_UI_Mapper: AttachmentImage_DB_UI_Mapper,
    private val attachCall_DB_UI_Mapper: AttachmentCall_DB_UI_Mapper,
    private val attachCallGroup_DB_UI_Mapper: AttachmentCallGroup_DB_UI_Mapper,
    private val attachAudio_DB_UI_Mapper: AttachmentAudio_DB_UI_Mapper,
    private val attachVideo_DB_UI_Mapper: AttachmentVideo_DB_UI_Mapper,
    private val attachFile_DB_UI_Mapper: AttachmentFile_DB_UI_Mapper,
    private val replyForwardDbUiMapper: ReplyForward_DB_UI_Mapper,
    private val attachLocation_DB_UI_Mapper: AttachmentLocation_DB_UI_Mapper,
    private val attachLiveLocation_DB_UI_Mapper: AttachmentLiveLocation_DB_UI_Mapper,
    private val attachBackground_DB_UI_Mapper: AttachmentBackground_DB_UI_Mapper,
    private val attachmentAttachmentPinMessageDbUiMapper: AttachmentPinMessage_DB_UI_Mapper,
    private val dbManager: DbManager
) :
    EntityMapper<DbMessageAttachmentEntity, NeAttachments> {
    /**
     * Each nullable nested part is mapped only when it is present, so a part missing from the row
     * stays null in the result. A fresh NeAttachments is built per call.
     */
    override fun mapFromEntity(entity: DbMessageAttachmentEntity): NeAttachments {
        val neAttachments = NeAttachments()

        // With an empty image list, the mapper is not called and images keeps the default that
        // NeAttachments starts with.
        if (entity.images.isNotEmpty())
            neAttachments.images = attachImage_DB_UI_Mapper.mapFromEntityList(entity.images)

        neAttachments.call = entity.call?.let { attachCall_DB_UI_Mapper.mapFromEntity(it) }
        neAttachments.callGroup =
            entity.callGroup?.let { attachCallGroup_DB_UI_Mapper.mapFromEntity(it) }

        neAttachments.audio = entity.audio?.let { attachAudio_DB_UI_Mapper.mapFromEntity(it) }
        neAttachments.video = entity.video?.let { attachVideo_DB_UI_Mapper.mapFromEntity(it) }
        neAttachments.file = entity.file?.let { attachFile_DB_UI_Mapper.mapFromEntity(it) }
        // Reply and forward go through the same mapper, so both come out in the same shape.
        neAttachments.replyMessage =
            entity.replyMessage?.let { replyForwardDbUiMapper.mapFromEntity(it) }
        neAttachments.forwardMessage =
            entity.forwardMessage?.let { replyForwardDbUiMapper.mapFromEntity(it) }
        neAttachments.updatedGroupAvatar = entity.updatedGroupAvatar
        neAttachments.updatedGroupName = entity.updatedGroupName
        neAttachments.updatedGroupBackground =
            entity.updatedGroupBackground?.let { attachBackground_DB_UI_Mapper.mapFromEntity(it) }
        neAttachments.addedUins = entity.addedUins
        neAttachments.removedUin = entity.removedUin
        neAttachments.pushAllUins = entity.pushAllUins

        neAttachments.type = entity.type
        neAttachments.ownerUin = entity.ownerUin
        neAttachments.stickerId = entity.stickerId
        // A stored stickerUrl wins. Otherwise, when a stickerId exists, the sticker's local
        // filePath from DbManager is used. For example, with stickerUrl null and stickerId "s1",
        // the result is getStickerById("s1")?.filePath. It stays null when there is no id or no
        // matching sticker.
        neAttachments.stickerUrl = entity.stickerUrl ?: entity.stickerId?.let {
            dbManager.getStickerById(it)?.filePath
        }

        neAttachments.stickerCategoryName = entity.stickerCategoryName
        neAttachments.stickerCategoryServerId = entity.stickerCategoryServerId
        // The type is resolved from the category server id rather than the sticker id. When there
        // is no category server id, the elvis gives 0.
        neAttachments.stickerType = entity.stickerCategoryServerId?.let {
            dbManager.getStickerTypeByServerId(it)
        } ?: 0

        neAttachments.location =
            entity.location?.let { attachLocation_DB_UI_Mapper.mapFromEntity(it) }
        neAttachments.liveLocation =
            entity.liveLocation?.let { attachLiveLocation_DB_UI_Mapper.mapFromEntity(it) }

        // pin_message
        neAttachments.pin_message = entity.attachmentPin_message?.let {
            attachmentAttachmentPinMessageDbUiMapper.mapFromEntity(it)
        }

        neAttachments.unpin_message =
            entity.unpin_messageAttachment?.let {
                attachmentAttachmentPinMessageDbUiMapper.mapFromEntity(
                    it
                )
            }


        // update message delete timer
        neAttachments.updated_message_delete_timer = entity.updated_message_delete_timer

        // unpin all messages
        neAttachments.unpin_all_message = entity.unpin_all_message

        // Admin changes are copied directly, like addedUins and removedUin above.
        neAttachments.addedAdminUins = entity.addedAdminUins
        neAttachments.removedAdminUin = entity.removedAdminUin
        return neAttachments
    }

    override fun mapToEntity(domain: NeAttachments): DbMessageAttachmentEntity {
        return DbMessageAttachmentEntity()
    }

    private fun convertMessageDbToNeMessage(dbMessageEntity: DbMessageEntity): NeMessage {
        val neMessage = NeMessage()
        neMessage.id = dbMessageEntity.messageId
        neMessage.type = dbMessageEntity.messageType
        neMessage.content = dbMessageEntity.messageContent
        return neMessage
    }
}
