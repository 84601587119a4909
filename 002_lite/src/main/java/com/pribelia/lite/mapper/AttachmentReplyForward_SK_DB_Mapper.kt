/*
 * Builds a database attachment entity for a reply or forward from a socket Message. mapToEntity
 * first calls convertStringToAttachment, which reads the raw attachment JSON in a way chosen by
 * the message type code. Each part that is present (images, call, group call, audio, video, file,
 * location, live location) is then passed to its own injected mapper, keyed by the bare message
 * id. Group-change and sticker fields are copied directly, and DbManager is queried to fill in the
 * sticker file path and the sticker type.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.base.chat.util.ConvertUtil
import com.pribelia.lite.entity.database.attachment.CallAttachment
import com.pribelia.lite.entity.database.attachment.CallGroupAttachment
import com.pribelia.lite.entity.database.attachment.NeLiveLocation
import com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.entity.socket.MessageAttachment
import com.pribelia.lite.local.db.DbManager

import javax.inject.Inject

class AttachmentReplyForward_SK_DB_Mapper @Inject constructor(
    private val attachmentImageSkDbMapper: AttachmentImage_SK_DB_Mapper,
    private val attachmentAudioSkDbMapper: AttachmentAudio_SK_DB_Mapper,
    private val attachmentVideoSkDbMapper: AttachmentVideo_SK_DB_Mapper,
    private val attachmentCallSkDbMapper: AttachmentCall_SK_DB_Mapper,
    private val attachmentCallGroupSkDbMapper: AttachmentCallGroup_SK_DB_Mapper,
    private val attachmentDocumentMapper: AttachmentFile_SK_DB_Mapper,
    private val attachmentlocationSkDbMapper: AttachmentLocation_SK_DB_Mapper,
    private val attachmentlivelocationSkDbMapper: AttachmentLiveLocation_SK_DB_Mapper,
    private val jsonSerializer: JsonSerializer,
    private val dbManager: DbManager
) :
    EntityMapper<DbMessageAttachmentEntity, Message> {
    override fun mapFromEntity(entity: DbMessageAttachmentEntity): Message {
        TODO()
    }

    override fun mapToEntity(domain: Message): DbMessageAttachmentEntity {
        // If the message has no id, a blank entity is returned and no parsing or lookups happen.
        val id = domain.messageId ?: return DbMessageAttachmentEntity()
        val entity = DbMessageAttachmentEntity()
        // Only the stored id carries the fixed suffix, so "m1" becomes "m1attach_reply_forward",
        // while every sub-mapper below receives the bare "m1".
        entity.messageId = id + "attach_reply_forward"
        // This is null when the JSON is null, fails to parse, or has a type code not handled
        // below. In that case every copied field ends up null or empty, stickerType is 0 and type
        // is the string "null".
        val attachment = convertStringToAttachment(domain.attachments, domain.type, domain.version)
        if (attachment != null && attachment.images != null && attachment.images.isNotEmpty()) {
            entity.images.addAll(attachmentImageSkDbMapper.mapNeImageToDbImage(id, attachment.images))
        }
        entity.call = attachment?.call?.let {
            attachmentCallSkDbMapper.mapCallToCallDB(id, it)
        }
        entity.callGroup = attachment?.callGroup?.let {
            attachmentCallGroupSkDbMapper.mapCallGroupToCallGroupDB(id, call = it)
        }
        entity.audio = attachment?.audio?.let {
            attachmentAudioSkDbMapper.mapNeAudioToDbAudio(id, it)
        }
        entity.video = attachment?.video?.let {
            attachmentVideoSkDbMapper.mapNeVideoToDbVideo(id, it)
        }
        entity.file = attachment?.file?.let {
            attachmentDocumentMapper.mapDocumentToDocumentDB(id, it)
        }
        entity.location = attachment?.location?.let {
            attachmentlocationSkDbMapper.mapNeLocationToDbLocation(id, it)
        }

        entity.liveLocation = attachment?.liveLocationMessage?.let {
            attachmentlivelocationSkDbMapper.mapNeLocationToDbLocation(id,neLiveLocation = it, groupId = domain.groupId)
        }
        // Nested reply and forward messages are always cleared on this entity, whatever the parsed
        // attachment holds for them.
        entity.replyMessage = null
        entity.forwardMessage = null
        entity.updatedGroupAvatar = attachment?.updatedGroupAvatar
        entity.updatedGroupName = attachment?.updatedGroupName
        entity.addedUins.addAll(attachment?.addedUins ?: emptyList())
        entity.removedUin = attachment?.removedUin
        // Calling toString on a nullable value gives the literal text "null" when the attachment
        // or its type is missing.
        entity.type = attachment?.type.toString()
        entity.ownerUin = attachment?.ownerUin
        entity.stickerId = attachment?.stickerId
        // An explicit URL wins. Otherwise the path of the locally stored sticker with this id is
        // used, and the result is null if neither exists.
        entity.stickerUrl = attachment?.stickerUrl ?: entity.stickerId?.let { dbManager.getStickerById(it)?.filePath }
        // Falls back to 0 when there is no category server id or DbManager returns null for it.
        entity.stickerType = attachment?.stickerCategoryServerId?.let { dbManager.getStickerTypeByServerId(it) } ?: 0
        return entity
    }

    // Parses the raw attachment JSON according to the message type code.
    private fun convertStringToAttachment(
        attachment: String?, type: Int?, messageVersion: Long?
    ): MessageAttachment? {
        if (attachment == null) return null
        // Type codes that match no branch, including a null type, fall through to the final return
        // null.
        when (type) {
            3, 4, 6 -> return jsonSerializer.asObject(attachment, MessageAttachment::class.java)
            12 -> {
                val neAttachment = jsonSerializer.asObject(attachment, MessageAttachment::class.java)
                // For type 12 a display text is derived from the file's size through
                // ConvertUtil.convertSize. It stays null when there is no file or no size.
                neAttachment?.file?.sizeText = neAttachment?.file?.size?.let {
                    ConvertUtil.convertSize(
                        it
                    )
                }
                return neAttachment
            }

            10 -> {
                val attachmentSticker =
                    jsonSerializer.asObject(attachment, MessageAttachment::class.java) ?: return null
                // For type 10 a missing URL is filled from the stored sticker's file path, but
                // only when a sticker id is present. A failed parse returns null before this
                // point.
                if (attachmentSticker.stickerId != null) {
                    if (attachmentSticker.stickerUrl == null) {
                        val stickerEntity = dbManager.getStickerById(attachmentSticker.stickerId)
                        attachmentSticker.stickerUrl = stickerEntity?.filePath
                    }
                }
                return attachmentSticker
            }

            2, 14 -> {
                return jsonSerializer.asObject(attachment, MessageAttachment::class.java)
            }

            // The JSON is the live location itself, wrapped into an attachment.
            15 -> return jsonSerializer.asObject(attachment, NeLiveLocation::class.java)?.let {
                MessageAttachment(liveLocationMessage = it)
            }

            // The parsed call goes into the second positional constructor argument. If the parse
            // fails, `?: return null` makes the whole function return null instead of an empty
            // attachment.
            1 ->
                return MessageAttachment(
                    null,
                    jsonSerializer.asObject(attachment, CallAttachment::class.java) ?: return null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )

            // Same pattern as type 1, except the group call fills the third positional argument.
            16 ->
                return MessageAttachment(
                    null,
                    null,
                    jsonSerializer.asObject(
                        attachment,
                        CallGroupAttachment::class.java
                    ) ?: return null,
                    null,
                    null,
                    null,
                    null,
                    null
                )

            // The JSON is read as a whole Message and placed in the eighth positional slot. A
            // failed parse returns null.
            8 ->
                return MessageAttachment(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    jsonSerializer.asObject(attachment, Message::class.java) ?: return null,
                    null,
                    null,
                    null
                )

            // Same as type 8, but the parsed Message fills the ninth positional slot instead.
            9 ->
                return MessageAttachment(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    jsonSerializer.asObject(attachment, Message::class.java) ?: return null,
                    null,
                    null
                )
        }
        // Reached only when no branch matched the type code.
        return null
    }
}
