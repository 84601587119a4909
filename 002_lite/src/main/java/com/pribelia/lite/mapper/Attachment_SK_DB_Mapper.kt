/*
 * Turns a socket Message, whose attachment arrives as a JSON string, into one
 * DbMessageAttachmentEntity for the local database. mapToEntity first has
 * convertStringToAttachment parse the string into a MessageAttachment, choosing the target class
 * by the message's numeric type. It then hands each present part (images, calls, media, files,
 * reply or forward, group changes, stickers, locations, pins) to its own injected mapper, keyed by
 * the message id. DbManager is read for sticker data both while parsing and while mapping.
 * mapToReplyOrForward builds a reply or forward entity straight from a whole Message, without
 * parsing a string.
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
import org.json.JSONException
import org.json.JSONObject
import javax.inject.Inject

class Attachment_SK_DB_Mapper @Inject constructor(
    private val attachmentImageSkDbMapper: AttachmentImage_SK_DB_Mapper,
    private val attachmentAudioSkDbMapper: AttachmentAudio_SK_DB_Mapper,
    private val attachmentVideoSkDbMapper: AttachmentVideo_SK_DB_Mapper,
    private val attachmentCallSkDbMapper: AttachmentCall_SK_DB_Mapper,
    private val attachmentCallGroupSkDbMapper: AttachmentCallGroup_SK_DB_Mapper,
    private val attachmentDocumentMapper: AttachmentFile_SK_DB_Mapper,
    private val attachmentLocationSkDbMapper: AttachmentLocation_SK_DB_Mapper,
    private val attachmentLiveLocationSkDbMapper: AttachmentLiveLocation_SK_DB_Mapper,
    private val replyForwardSkDbMapper: ReplyForward_SK_DB_Mapper,
    private val attachmentBackgroundSkDbMapper: AttachmentBackground_SK_DB_Mapper,
    private val attachmentAttachmentPinMessageSkDbMapper: AttachmentPinMessage_SK_DB_Mapper,
    private val jsonSerializer: JsonSerializer,
    private val dbManager: DbManager
) : EntityMapper<DbMessageAttachmentEntity, Message> {

    override fun mapFromEntity(entity: DbMessageAttachmentEntity): Message {
        TODO()
    }

    /**
     * Returns a blank DbMessageAttachmentEntity instead of throwing when the id is missing or the
     * attachment string cannot be turned into a MessageAttachment, so callers always get an entity
     * back.
     */
    override fun mapToEntity(domain: Message): DbMessageAttachmentEntity {

        val messageId =
            domain.messageId ?: return DbMessageAttachmentEntity()

        // Null here covers a null attachment string, a type with no branch in
        // convertStringToAttachment, a failed parse and, for type 8, a JSONException.
        val attachment =
            convertStringToAttachment(domain.attachments, domain.type) ?: return DbMessageAttachmentEntity()


        return DbMessageAttachmentEntity().apply {
            // The attachment row gets its own key from the message id, e.g. "abc" becomes
            // "abc_attachment"; the raw messageId is still what the sub-mappers receive.
            this.messageId = messageId + "_attachment"
            // Inside with(attachment), bare "this" is the parsed MessageAttachment and this@apply
            // is the entity being filled; each nullable part is mapped only when present and
            // otherwise left null.
            with(attachment) {
                //handle images
                this@apply.images.addAll(
                    attachmentImageSkDbMapper.mapNeImageToDbImage(messageId, this.images)
                )

                //handle call
                this@apply.call = this.call?.let {
                    attachmentCallSkDbMapper.mapCallToCallDB(messageId, it)
                }

                //handle callgroup
                this@apply.callGroup = this.callGroup?.let {
                    attachmentCallGroupSkDbMapper.mapCallGroupToCallGroupDB(
                        messageId,
                        it
                    )
                }
                //handle audio
                this@apply.audio = this.audio?.let {
                    attachmentAudioSkDbMapper.mapNeAudioToDbAudio(
                        messageId,
                        it
                    )
                }
                this@apply.video = this.video?.let {
                    attachmentVideoSkDbMapper.mapNeVideoToDbVideo(
                        messageId,
                        it
                    )
                }
                this@apply.file = this.file?.let {
                    attachmentDocumentMapper.mapDocumentToDocumentDB(
                        messageId, it
                    )
                }

                this@apply.replyMessage = this.replyMessage?.let {
                    replyForwardSkDbMapper.mapToEntity(
                        it
                    )
                }

                this@apply.forwardMessage = this.forwardMessage?.let {
                    replyForwardSkDbMapper.mapToEntity(
                        it
                    )
                }

                this@apply.updatedGroupAvatar = this.updatedGroupAvatar
                this@apply.updatedGroupName = this.updatedGroupName
                this@apply.updatedGroupBackground = this.updatedGroupBackground?.let {
                    attachmentBackgroundSkDbMapper.mapBackgroundtoBackgroundDb(
                        messageId,
                        it
                    )
                }
                // A null or empty list from the parsed attachment adds nothing, so the entity's
                // lists stay empty rather than null; the same holds for the admin and push lists
                // below.
                this@apply.addedUins.addAll(if (this.addedUins.isNullOrEmpty()) listOf() else this.addedUins)
                this@apply.removedUin = this.removedUin
                this@apply.addedAdminUins.addAll(if (this.addedAdminUins.isNullOrEmpty()) listOf() else this.addedAdminUins)
                this@apply.removedAdminUin.addAll(if (this.removedAdminUin.isNullOrEmpty()) listOf() else this.removedAdminUin)
                this@apply.pushAllUins.addAll(if (this.pushAll.isNullOrEmpty()) listOf() else this.pushAll)
                this@apply.type = this.type.toString()
                // An ownerUin of exactly "0" is stored as null; any other value, null included, is
                // copied as is.
                this@apply.ownerUin = if (this.ownerUin != "0") this.ownerUin else null
                this@apply.stickerId = this.stickerId
                this@apply.stickerUrl = this.stickerUrl
                this@apply.stickerCategoryName = this.stickerCategoryName
                this@apply.stickerCategoryServerId = this.stickerCategoryServerId
                // Without a category server id, or when DbManager finds no type for it,
                // stickerType becomes 0.
                this@apply.stickerType = this.stickerCategoryServerId?.let {
                    dbManager.getStickerTypeByServerId(
                        it
                    ) ?: 0
                } ?: 0
                this@apply.location = this.location?.let {
                    attachmentLocationSkDbMapper.mapNeLocationToDbLocation(
                        messageId,
                        it
                    )
                }

                // Unlike the other sub-mappers, the live location mapper also gets the group id
                // from the outer Message, which the attachment itself does not hold.
                this@apply.liveLocation = this.liveLocationMessage?.let {
                    attachmentLiveLocationSkDbMapper.mapNeLocationToDbLocation(
                        messageId,
                        domain.groupId,
                        it
                    )
                }
                //Handle pinMessage
                this@apply.attachmentPin_message =
                    this.pin_message?.let {
                        // The parsed pin object is changed in place so its messageId is the owning
                        // message's id before it is mapped; the unpin branch below does the same.
                        it.messageId = messageId
                        attachmentAttachmentPinMessageSkDbMapper.mapToEntity(it)
                    }
                this@apply.unpin_messageAttachment =
                    this.unpin_message?.let {
                        it.messageId = messageId
                        attachmentAttachmentPinMessageSkDbMapper.mapToEntity(it)
                    }
                this@apply.unpin_all_message = this.unpin_all_message
                this@apply.updated_message_delete_timer = this.updated_message_delete_timer
            }
            // Runs after the with block, so the stored type is the Message's own type and replaces
            // the attachment type set earlier.
            this@apply.type = domain.type.toString()
        }
    }


    /**
     * Maps a whole Message as the reply or forward part of a new entity; messageType 8 takes the
     * reply path and every other value, null included, takes the forward path.
     */
    fun mapToReplyOrForward(domain: Message, messageType: Int?): DbMessageAttachmentEntity {

        val messageId =
            domain.messageId ?: return DbMessageAttachmentEntity()

        return DbMessageAttachmentEntity().apply {
            if (messageType == 8) {
                // The suffix is appended with no separator, e.g. "abc" becomes
                // "abcreply_attachment", and "abcforward_attachment" on the other path, so these
                // keys differ from the "_attachment" key built in mapToEntity.
                this.messageId = messageId + "reply_attachment"
                // The Message is wrapped as a MessageAttachment and read back out, so the same
                // replyForwardSkDbMapper call used in mapToEntity handles it.
                val tempMessageAttachment = MessageAttachment(replyMessage = domain)
                this@apply.replyMessage =
                    tempMessageAttachment.replyMessage?.let {
                        replyForwardSkDbMapper.mapToEntity(
                            it
                        )
                    }
            } else {
                this@apply.messageId = messageId + "forward_attachment"
                val tempMessageAttachment = MessageAttachment(forwardMessage = domain)
                this.forwardMessage = tempMessageAttachment.forwardMessage?.let {
                    replyForwardSkDbMapper.mapToEntity(
                        it
                    )
                }
            }
        }
    }

    /**
     * Picks how to read the JSON from the message type: some types parse it as a full
     * MessageAttachment, others parse it as one part (call, group call, reply, forwarded Message
     * or live location) and wrap that in a new MessageAttachment. A null string, a null type or a
     * type with no branch gives null.
     */
    private fun convertStringToAttachment(attachment: String?, type: Int?): MessageAttachment? {
        if (attachment == null) return null
        return when (type) {
            3, 4 ->
                jsonSerializer.asObject(
                    attachment,
                    MessageAttachment::class.java
                )
            6 -> {
                val attachmentUpdate =
                    jsonSerializer.asObject(
                        attachment,
                        MessageAttachment::class.java
                    )
                val gcId = attachmentUpdate?.callGroup?.groupCallId

                // When the parsed group call carries a groupCallId, a new attachment holding only
                // callGroup is returned and any other parsed fields are dropped; without an id the
                // full parse is kept.
                if (gcId != null) MessageAttachment(callGroup = attachmentUpdate?.callGroup)
                else attachmentUpdate
            }
            12 -> {
                val neAttachment = jsonSerializer.asObject(
                    attachment,
                    MessageAttachment::class.java
                )
                // Fills the display size from the raw file size via ConvertUtil.convertSize; a
                // missing file or size leaves sizeText null.
                neAttachment?.file?.sizeText = neAttachment?.file?.size?.let {
                    ConvertUtil.convertSize(it)
                }
                neAttachment
            }
            10 ->
                jsonSerializer.asObject(
                    attachment,
                    MessageAttachment::class.java
                )?.apply {
                    // A sticker sent with an id but no URL gets the file path of the locally
                    // stored sticker with that id; an unknown id leaves the URL null.
                    val id = this@apply.stickerId
                    if (id != null && this@apply.stickerUrl == null) {
                        this@apply.stickerUrl =
                            dbManager.getStickerById(id)?.filePath
                    }
                }

            2, 14 ->
                jsonSerializer.asObject(
                    attachment,
                    MessageAttachment::class.java
                )
            1 -> jsonSerializer.asObject(
                attachment,
                CallAttachment::class.java
            )?.let {
                MessageAttachment(call = it)
            }
            16 ->
                jsonSerializer.asObject(
                    attachment,
                    CallGroupAttachment::class.java
                )?.let {
                    MessageAttachment(callGroup = it)
                }
            8 -> {
                try {
                    // Unlike the other types, this JSON is parsed by hand through org.json and
                    // Message.manualParseMessageFromObjectJson rather than through jsonSerializer.
                    val jsMessage = JSONObject(attachment)
                    Message().manualParseMessageFromObjectJson(
                        jsMessage,
                        jsonSerializer
                    )?.let {
                        MessageAttachment(replyMessage = it)
                    }
                } catch (e: JSONException) {
                    // Malformed reply JSON is only logged, and null makes mapToEntity return a
                    // blank entity.
                    e.printStackTrace()
                    null
                }
            }
            // Here the whole string is a Message, which becomes the forwarded message of a new
            // attachment.
            9 ->
                jsonSerializer.asObject(
                    attachment,
                    Message::class.java
                )?.let {
                    MessageAttachment(forwardMessage = it)
                }
            15 -> {
                // The whole string is one live location object, wrapped as liveLocationMessage for
                // the live location mapper in mapToEntity.
                jsonSerializer.asObject(
                    attachment,
                    NeLiveLocation::class.java
                )?.let {
                    MessageAttachment(liveLocationMessage = it)
                }
            }

            else -> null
        }
    }

}
