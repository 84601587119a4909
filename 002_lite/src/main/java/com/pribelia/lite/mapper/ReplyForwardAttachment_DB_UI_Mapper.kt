/*
 * Converts a stored message attachment record into the UI attachment model used inside reply and
 * forward previews. Each nested media part (images, call, group call, audio, video, file,
 * location, live location) goes to its own injected mapper, and the group-update and sticker
 * fields are copied over directly. DbManager is queried only for sticker data the record lacks.
 * The nested reply and forward messages are always set to null, so a mapped result never carries a
 * further quoted message.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity
import com.pribelia.lite.local.db.DbManager
import javax.inject.Inject

class ReplyForwardAttachment_DB_UI_Mapper @Inject constructor(
    private val attachImage_DB_UI_Mapper: AttachmentImage_DB_UI_Mapper,
    private val attachCall_DB_UI_Mapper: AttachmentCall_DB_UI_Mapper,
    private val attachCallGroup_DB_UI_Mapper: AttachmentCallGroup_DB_UI_Mapper,
    private val attachAudio_DB_UI_Mapper: AttachmentAudio_DB_UI_Mapper,
    private val attachVideo_DB_UI_Mapper: AttachmentVideo_DB_UI_Mapper,
    private val attachFile_DB_UI_Mapper: AttachmentFile_DB_UI_Mapper,
    private val attachLocation_DB_UI_Mapper: AttachmentLocation_DB_UI_Mapper,
    private val attachLiveLocation_DB_UI_Mapper: AttachmentLiveLocation_DB_UI_Mapper,
    private val dbManager: DbManager
) :
    EntityMapper<DbMessageAttachmentEntity, NeAttachments> {
    /**
     * Starts from a default NeAttachments and fills it field by field.
     */
    override fun mapFromEntity(entity: DbMessageAttachmentEntity): NeAttachments {
        val attachment = NeAttachments()

        // Images are mapped only when the list is non-empty; otherwise images keeps its
        // NeAttachments default.
        if (entity.images.isNotEmpty()) {
            attachment.images = attachImage_DB_UI_Mapper.mapFromEntityList(entity.images)
        }

        // Each optional part is mapped only when present, and a missing part stays null.
        attachment.call = entity.call?.run {
            attachCall_DB_UI_Mapper.mapFromEntity(this)
        }

        attachment.callGroup = entity.callGroup?.run {
            attachCallGroup_DB_UI_Mapper.mapFromEntity(this)
        }

        attachment.audio = entity.audio?.run {
            attachAudio_DB_UI_Mapper.mapFromEntity(this)
        }

        attachment.video = entity.video?.run {
            attachVideo_DB_UI_Mapper.mapFromEntity(this)
        }

        attachment.file = entity.file?.run {
            attachFile_DB_UI_Mapper.mapFromEntity(this)
        }

        attachment.location = entity.location?.run {
            attachLocation_DB_UI_Mapper.mapFromEntity(this)
        }

        attachment.liveLocation = entity.liveLocation?.run {
            attachLiveLocation_DB_UI_Mapper.mapFromEntity(this)
        }

        // Cleared explicitly, so previews never nest another reply or forward.
        attachment.replyMessage = null
        attachment.forwardMessage = null

        attachment.updatedGroupAvatar = entity.updatedGroupAvatar
        attachment.updatedGroupName = entity.updatedGroupName
        attachment.addedUins = entity.addedUins
        attachment.removedUin = entity.removedUin
        attachment.type = entity.type
        attachment.ownerUin = entity.ownerUin
        attachment.stickerId = entity.stickerId
        // A stored sticker URL wins. When it is null, the local file path is looked up by
        // stickerId, and the result stays null if there is no id or no matching sticker.
        attachment.stickerUrl = if (entity.stickerUrl == null) {
            attachment.stickerId?.run {
                dbManager.getStickerById(this)?.filePath
            }
        } else {
            entity.stickerUrl
        }
        attachment.stickerCategoryName = entity.stickerCategoryName

        attachment.stickerCategoryServerId = entity.stickerCategoryServerId
        // Falls back to 0 when there is no category server id or the lookup returns null.
        attachment.stickerType = entity.stickerCategoryServerId?.let {
            dbManager.getStickerTypeByServerId(it)
        } ?: 0
        return attachment
    }

    override fun mapToEntity(domain: NeAttachments): DbMessageAttachmentEntity {
        return DbMessageAttachmentEntity()
    }

}
