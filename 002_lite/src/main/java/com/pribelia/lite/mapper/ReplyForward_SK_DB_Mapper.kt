/*
 * Converts a socket Message into a DbMessageEntity for its reply/forward copy, whose id is the
 * message id plus "_reply_forward"; mapFromEntity just returns a new empty Message. For encrypted
 * text types it reuses the content of an already stored message, or else decrypts through
 * ChatSecretUtils. Before that decryption, it initialises the group's secret session from stored
 * keys when the group is not the active secret group. Screenshot notices become localised text
 * that names the sender. After the plain fields are copied, a status-keyed step can parse the
 * attachments JSON into DbMediaEntity rows through insertMediaFromMessage and parseMedia, or drop
 * the stored attachments of a deleted message.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.R
import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.database.media.DbMediaEntity
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.entity.database.secret.DbSecret
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.entity.ui.secret.NePublicKey
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.repository.secretChat.ChatSecretUtils
import com.pribelia.lite.util.TimerSupport
import com.pribelia.lite.util.getFileUrl

import javax.inject.Inject

/**
 * DbManager is used both to read stored messages, groups and partners and to write media rows, so
 * mapping a message can change the database.
 */
class ReplyForward_SK_DB_Mapper @Inject constructor(
    private val jsonSerializer: JsonSerializer,
    private val preferencesHelperImpl: PreferencesHelperImpl,
    private val attachmentReplyForwardSkDbMapper: AttachmentReplyForward_SK_DB_Mapper,
    private val dbManager: DbManager
) : EntityMapper<DbMessageEntity, Message> {
    override fun mapFromEntity(entity: DbMessageEntity): Message {
        return Message()
    }

    override fun mapToEntity(domain: Message): DbMessageEntity {
        val dbMessageEntity = DbMessageEntity()
        // The suffix keeps this copy's id apart from the message's own id, which the lookup and
        // the media rows below still use unchanged.
        dbMessageEntity.messageId = domain.messageId + "_reply_forward"
        dbMessageEntity.messageGroupId = domain.groupId
        dbMessageEntity.messageType = domain.type
        dbMessageEntity.messageAttachments =
            attachmentReplyForwardSkDbMapper.mapToEntity(domain)
        dbMessageEntity.messageOwnerId = domain.senderUin?.toLongOrNull()
        dbMessageEntity.messageStatus = null
        // Encrypted messages of types other than 0, 8 and 13 match no branch, so messageContent
        // and isEncrypted keep the entity's defaults.
        if (domain.isEncrypted) {
            when {
                // Message types whose content has to be decrypted
                domain.type == 0 || domain.type == 8 -> {
                    // If the message is already stored, its content and encryption flag are copied
                    // and no decryption is attempted.
                    val msgInDb: DbMessageEntity? = dbManager.getMessageById(domain.messageId)
                    if (msgInDb == null) {
                        Logger.e("new message")
                        // When the group is not the active secret group, its stored keys are
                        // passed to ChatSecretUtils.init before decryption is tried.
                        val isActiveGroup = domain.groupId.isActiveGroup()
                        if (!isActiveGroup) {
                            val group = dbManager.getGroupById(domain.groupId)
                            initFastSecretChat(group)
                        }
                        val messageContent = ChatSecretUtils.decryptTextInput(
                            domain.message
                        )
                        // A null or empty decrypt result stores the raw ciphertext with
                        // isEncrypted true; otherwise the plaintext is stored with isEncrypted
                        // false.
                        if (messageContent.isNullOrEmpty()) {
                            dbMessageEntity.messageContent = domain.message
                            dbMessageEntity.isEncrypted = true
                        } else {
                            dbMessageEntity.messageContent = messageContent
                            dbMessageEntity.isEncrypted = false
                        }
                    } else {
                        dbMessageEntity.isEncrypted = msgInDb.isEncrypted
                        dbMessageEntity.messageContent = msgInDb.messageContent
                    }
                }
                // Screenshot notification
                domain.type == 13 -> {
                    // The sender id is compared as a string with the current user's id; a match
                    // uses the wording for the user's own screenshot, without a name.
                    if (domain.senderUin == preferencesHelperImpl.getUserId.toString()) {
                        dbMessageEntity.messageContent =
                            StringUtils.getString(R.string.me_message_capture_screenshot)
                    } else {
                        val senderId = domain.senderUin?.toLongOrNull()
                        // If no partner record is found for the sender, messageContent stays
                        // unset, while isEncrypted is still set to false below.
                        val sender = dbManager.getPartnerInfoById(senderId)
                        sender?.let {
                            val neUser =
                                NeUser(
                                    uin = it.contactId,
                                    displayName = it.getName,
                                    phone = it.contactPhone
                                )
                            dbMessageEntity.messageContent =
                                StringUtils.getString(
                                    R.string.message_capture_screenshot,
                                    neUser.getDisplayName
                                )
                        }
                    }
                    dbMessageEntity.isEncrypted = false
                }

            }
        } else {
            dbMessageEntity.isEncrypted = domain.isEncrypted
            dbMessageEntity.messageContent = domain.message
        }
        dbMessageEntity.messageSenderName = domain.senderName
        dbMessageEntity.messageSenderAvatar = domain.senderAvatar
        dbMessageEntity.messageVersion = domain.version
        // The receiver and seen lists are appended to only when present and non-empty; otherwise
        // the entity's own lists stay as they are.
        if (!domain.receivedUins.isNullOrEmpty()) {
            dbMessageEntity.messageReceives.addAll(domain.receivedUins!!)
        }
        if (!domain.seenUins.isNullOrEmpty()) {
            dbMessageEntity.messageSeens.addAll(domain.seenUins!!)
        }
        // A missing, blank or zero createdAt is replaced by TimerSupport.nowNano(), and a
        // non-numeric value becomes 0. For example, "0" gives the current time, "abc" gives 0 and
        // "1500" gives 1500.
        val createdAt = when {
            domain.createdAt.isNullOrBlank() -> TimerSupport.nowNano()
            domain.createdAt?.toLongOrNull() == 0L -> TimerSupport.nowNano()
            else -> domain.createdAt?.toLongOrNull() ?: 0L
        }
        dbMessageEntity.messageCreatedAt = createdAt
        // The media and cleanup steps depend on the status read back from the entity. Statuses 1,
        // 4 and 5 store media for types 2, 4 and 12, while status 3 removes the stored attachments
        // under this entity's suffixed id.
        val messageStatus = dbMessageEntity.messageStatus
        when {
            messageStatus == 1L
                    || messageStatus == 4L
                    || messageStatus == 5L -> {
                // Image, video and file messages carry media to store
                when (dbMessageEntity.messageType) {
                    2, 4, 12 -> {
                        insertMediaFromMessage(domain)
                    }
                }
            }
            messageStatus?.equals(3L) == true -> {
                dbMessageEntity.messageId?.let {
                    dbManager.removeAttachmentOfDeletedMessageByMessageId(it)
                }
            }
        }
        return dbMessageEntity
    }

    /**
     * True when this group id equals ChatSecretUtils.activeSecretGroupId; a null receiver matches
     * only if that value is also null.
     */
    private fun String?.isActiveGroup(): Boolean {
        return ChatSecretUtils.activeSecretGroupId == this
    }

    /**
     * Builds a NePublicKey from the group's stored DbSecret and starts the secret session for that
     * group, flagging whether the current user owns it. A null group, or a group without a secret,
     * does nothing.
     */
    private fun initFastSecretChat(dbGroup: DbGroupEntity?) {
        val key: NePublicKey? = dbGroup?.dbSecret?.let { dbSecret: DbSecret ->
            NePublicKey().apply {
                pUin = dbSecret.uin
                pDeviceId = dbSecret.device_id
                pIdentityKey = dbSecret.identity_key
                pBaseKey = dbSecret.base_key
                pOneTimePreKey = dbSecret.one_time_pre_key
            }
        }
        if (dbGroup != null && key != null) {
            ChatSecretUtils.init(
                dbGroup.groupId,
                key,
                dbGroup.groupOwnerId == preferencesHelperImpl.getUserId
            )
        }
    }

    private fun insertMediaFromMessage(message: Message) {
        // The attachments JSON is parsed into NeAttachments; a blank string or a null parse result
        // leaves the list empty, so nothing is saved.
        if (message.attachments.isNullOrBlank().not()) {
            val attachment = jsonSerializer.asObject(
                message.attachments,
                NeAttachments::class.java
            )
            val listMediaAttachment = mutableListOf<DbMediaEntity>()
            attachment?.let { attachments ->
                when (message.type) {
                    // Type 2 yields one row per image, type 4 at most one row for the video and
                    // type 12 at most one row for the file. For files, the whole attachments JSON
                    // is stored rather than the single item's string.
                    2 -> {
                        attachments.images?.forEach {
                            listMediaAttachment.add(
                                parseMedia(
                                    message = message,
                                    uidMedia = it.url,
                                    attachment = it.toString()
                                )
                            )
                        }
                    }
                    4 -> {
                        attachments.video?.let {
                            listMediaAttachment.add(
                                parseMedia(
                                    message = message,
                                    uidMedia = it.url,
                                    attachment = it.toString()
                                )
                            )
                        }
                    }
                    12 -> {
                        attachments.file?.let {
                            listMediaAttachment.add(
                                parseMedia(
                                    message = message,
                                    uidMedia = it.url,
                                    attachment = message.attachments
                                )
                            )
                        }
                    }
                }
            }
            if (listMediaAttachment.isNotEmpty()) {
                // Rows get consecutive indexes from 0 in list order. The msgCreateAt set by
                // parseMedia is overwritten with the message's createdAt, which is null when it is
                // not numeric.
                var count = 0
                val listSaveMediaList = mutableListOf<DbMediaEntity>()
                listMediaAttachment.forEach { media ->
                    media.index = count++
                    media.msgCreateAt = message.createdAt?.toLongOrNull()
                    listSaveMediaList.add(media)
                    Logger.d(
                        "Save Media from Message Success : create at "
                                + media.msgCreateAt + " and index = " + media.index + " uid = " + media.mediaUid.getFileUrl()
                    )
                }
                if (listSaveMediaList.isNotEmpty()) {
                    dbManager.saveMediaListToDb(listSaveMediaList)
                }
            }
        }
    }

    /**
     * Fills a media row from the message: a missing or non-numeric group or sender id becomes 0,
     * and the same string is stored in both mediaAttachment and attachments.
     */
    private fun parseMedia(
        message: Message,
        uidMedia: String?,
        attachment: String?
    ): DbMediaEntity {

        val dbMediaEntity = DbMediaEntity()

        dbMediaEntity.groupId = message.groupId?.toLongOrNull() ?: 0
        dbMediaEntity.messId = message.messageId
        dbMediaEntity.senderId = message.senderUin?.toLongOrNull() ?: 0
        dbMediaEntity.mediaUid = uidMedia
        dbMediaEntity.mediaAttachment = attachment
        dbMediaEntity.attachments = attachment
        dbMediaEntity.mediaType = message.type
        // Current time in seconds; insertMediaFromMessage replaces this value before saving.
        dbMediaEntity.msgCreateAt = System.currentTimeMillis() / 1000
        return dbMediaEntity
    }
}
