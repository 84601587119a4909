/*
 * Converts Message objects from the socket into DbMessageEntity rows, either one at a time through
 * mapToEntity or as a batch through mapFromDomainList. The batch path reads the group and contact
 * tables once and hands them to mapMessage for each message. Both paths work out a delivery status
 * from the group's seen and received receipts and merge it with any stored copy of the message, so
 * stored progress is not undone. They also decrypt new secret-chat text through ChatSecretUtils
 * and store media rows for image, video and file messages as a side effect.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.R
import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.database.media.DbMediaEntity
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.entity.ui.secret.NePublicKey
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.repository.secretChat.ChatSecretUtils
import com.pribelia.lite.util.TimerSupport
import javax.inject.Inject

class Message_SK_DB_Mapper @Inject constructor(
    private val jsonSerializer: JsonSerializer,
    private val preferencesHelperImpl: PreferencesHelperImpl,
    private val attachmentSkDbMapper: Attachment_SK_DB_Mapper,
    private val dbManager: DbManager
) : EntityMapper<DbMessageEntity, Message> {

    /**
     * Read once when the mapper is built. Every isMine and isOwner check uses this value, so an
     * existing instance does not see a later change of the stored user id.
     */
    private val userID: Long = preferencesHelperImpl.getUserId
    private val isSyncContact = preferencesHelperImpl.sdkConfig?.isSyncContact ?: true
    /**
     * Set by each mapFromDomainList call and kept on the instance. Only mapMessage reads it, so
     * mapToEntity ignores it.
     */
    private var isChatScreen = false
    override fun mapFromEntity(entity: DbMessageEntity): Message {
        return Message()
    }

    /**
     * Maps a batch taken to belong to one group: the group, and with it the receipts, come from
     * the first message's groupId and are applied to every message. Contacts are loaded once and
     * passed down, so sender names and avatars need no lookup per message. An empty list gives an
     * empty result.
     */
    fun mapFromDomainList(
        messages: List<Message>,
        isChatScreen: Boolean
    ): MutableList<DbMessageEntity> {
        this.isChatScreen = isChatScreen
        val listPartners = dbManager.getAllUser()
        val messageList: MutableList<DbMessageEntity> = ArrayList<DbMessageEntity>()
        val groupId = messages.firstOrNull()?.groupId
        var latestSeenMessageId: String? = null
        var latestReceivedMessageId: String? = null
        val dbGroup = dbManager.getGroupById(groupId)
        if (dbGroup != null) {
            // This takes the first receipt not owned by this user, which is the partner's latest;
            // mapMessage reads this user's own receipt for incoming messages. A message is seen or
            // received when its numeric id is at or below that receipt's id. For example, seen id
            // "120" makes message "118" status 5.
            latestReceivedMessageId = dbGroup.groupReceives.firstOrNull { it.uin == null || it.uin != userID }?.messageId
            latestSeenMessageId = dbGroup.groupSeens.firstOrNull { it.uin == null || it.uin != userID }?.messageId
        }
        for (message in messages) {
            messageList.add(mapMessage(message, dbGroup, latestSeenMessageId, latestReceivedMessageId, listPartners))
        }
        return messageList
    }

    /**
     * Builds one row for the batch path. Status is computed and merged with the stored row before
     * media rows are written or removed, because that step is chosen by the final status.
     */
    private fun mapMessage(
        domain: Message,
        group: DbGroupEntity?,
        latestSeenId: String?,
        latestReceivedId: String?,
        listPartners: List<DbContactEntity>
    ): DbMessageEntity {
        val entity = DbMessageEntity()
        entity.messageId = domain.messageId
        entity.messageGroupId = domain.groupId
        entity.messageType = domain.type
        entity.messageAttachments = if (domain.attachments.isNullOrEmpty()) null else attachmentSkDbMapper.mapToEntity(domain)
        entity.messageOwnerId = domain.senderUin?.toLongOrNull()
        val isMine = entity.messageOwnerId == userID
        // A null or non-numeric id becomes 0. Any receipt, even a missing one read as 0, then
        // satisfies the comparisons below, so such a message is marked 5.
        val messageId = domain.messageId?.toLongOrNull() ?: 0L
        // For a message of mine the partner's receipt counts; for an incoming one, my own.
        val seenId = if (isMine) latestSeenId else group?.groupSeens?.firstOrNull { it.uin == userID }?.messageId
        val receivedId = if (isMine) latestReceivedId else group?.groupReceives?.firstOrNull { it.uin == userID }?.messageId
        // Checks run top to bottom. A deletion (server status 4 or this user in deletedUins)
        // yields 3 before anything else, and an incoming message mapped while the chat screen is
        // open counts as seen. Example: my message id 130, partner seen 120 and partner received
        // 135 gives 4.
        entity.messageStatus = when {
            domain.status == 4L -> 3L
            domain.deletedUins != null && domain.deletedUins.contains(userID) -> 3L
            !isMine && isChatScreen -> 5L
            (seenId?.toLongOrNull() ?: 0L) >= messageId -> {
                5L
            }

            (receivedId?.toLongOrNull() ?: 0L) >= messageId -> {
                4L
            }

            else -> 1L
        }
        // The stored status is never lowered, but a delete (3) stands. A stored 5 is kept whatever
        // else was computed above, and a stored 4 stays 4 unless 5 was computed.
        val dbMessage = dbManager.getMessageById(domain.messageId)
        // Example: stored 4 with computed 1 stays 4, stored 4 with computed 3 becomes 3, and
        // stored 5 with computed 4 becomes 5.
        if (dbMessage?.messageStatus == 5L && entity.messageStatus != 3L) {
            entity.messageStatus = 5L
        } else if (dbMessage?.messageStatus == 4L && entity.messageStatus != 5L && entity.messageStatus != 3L) {
            entity.messageStatus = 4L
        }
        entity.messagePinnedAt = domain.pinnedAt?.toString()
        entity.messageOrderId = domain.orderId
        // Messages of type 2, 4 and 12 get media rows unless deleted. A deleted message has its
        // attachments removed instead.
        when (entity.messageStatus) {
            1L, 4L, 5L -> when (entity.messageType) {
                2,
                4,
                12 -> insertMediaFromMessage(domain)
            }

            3L -> entity.messageId?.let { dbManager.removeAttachmentOfDeletedMessageByMessageId(it) }
        }
        // A message that is already stored keeps its stored timeOut, so an incoming value applies
        // only the first time the id is mapped.
        entity.timeOut = if (dbMessage != null) dbMessage.timeOut else domain.timeOut
        // Encrypted handling applies only to messages the server has not deleted. Deleted ones
        // fall to the else branch and keep the raw message field.
        if (domain.isEncrypted && domain.status != 4L) {
            when (domain.type) {
                // Decryption is tried only when the id is not stored yet. For a known id the
                // stored content and flag are copied, so text decrypted earlier is not decrypted
                // again.
                0, 8 -> if (dbMessage == null) {
                    Logger.e("new message")
                    // The active-group test is a plain equality on group id strings against
                    // ChatSecretUtils.activeSecretGroupId.
                    if (!isActiveGroup(domain.groupId)) {
                        Logger.e("initFastSecretChat + $group")
                        // The secret session is set up only when this group is not already the
                        // active secret group. The group's owner, who started it, is Alice.
                        initFastSecretChat(group, group?.groupOwnerId == userID)
                    }
                    val decryptedMessage = ChatSecretUtils.decryptTextInput(domain.message)
                    // A null or empty result keeps the ciphertext and marks the row encrypted.
                    if (decryptedMessage.isNullOrEmpty()) {
                        entity.messageContent = domain.message
                        entity.isEncrypted = true
                    } else {
                        entity.messageContent = decryptedMessage
                        entity.isEncrypted = false
                    }
                } else {
                    Logger.e("existed message")
                    entity.isEncrypted = dbMessage.isEncrypted
                    entity.messageContent = dbMessage.messageContent
                }

                // Type 13 is replaced by a localized screenshot notice. If the sender is not this
                // user and is missing from the contact list, the content is left unassigned. Other
                // encrypted types assign neither content nor isEncrypted in this block.
                13 -> {
                    if (!isOwner(domain.senderUin)) {
                        val contact = listPartners.firstOrNull { it.contactId == domain.senderUin?.toLongOrNull() }
                        if (contact != null) {
                            val user = NeUser(
                                contact.contactId, contact.getName,
                                phoneNumber = contact.contactPhone,
                            )
                            val text =
                                StringUtils.getString(R.string.message_capture_screenshot, user.getDisplayName)
                            entity.messageContent = text
                        }
                    } else {
                        val text = StringUtils.getString(R.string.me_message_capture_screenshot)
                        entity.messageContent = text
                    }
                    entity.isEncrypted = false
                }
            }
        } else {
            entity.isEncrypted = domain.isEncrypted
            entity.messageContent = domain.message
        }
        // Local, server and registered names are tried in that order, then the name sent with the
        // message. The avatar falls back to the contact's profile url only when the message
        // carries none.
        val contact = listPartners.firstOrNull { it.contactId == domain.senderUin?.toLongOrNull() }
        if (contact != null) {
            val senderName = contact.localName ?: contact.serverName ?: contact.registerName ?: domain.senderName
            entity.messageSenderName = senderName
        } else {
            entity.messageSenderName = domain.senderName
        }
        entity.messageSenderAvatar =
            if (domain.senderAvatar.isNullOrEmpty()) contact?.contactProfileUrl else domain.senderAvatar
        entity.messageVersion = domain.version
        domain.receivedUins?.let { entity.messageReceives.addAll(it) }
        domain.seenUins?.let { entity.messageSeens.addAll(it) }
        val createdAt = domain.createdAt
        // Null, empty or "0" becomes the current time from TimerSupport.nowNano, and any other
        // non-numeric text becomes 0. Example: "abc" gives 0, while "0" gives the current time.
        entity.messageCreatedAt = if (createdAt.isNullOrEmpty()) {
            TimerSupport.nowNano()
        } else {
            val parsedCreatedAt = createdAt.toLongOrNull()
            if (parsedCreatedAt == 0L) TimerSupport.nowNano() else parsedCreatedAt ?: 0L
        }
        entity.isMentionAll = domain.isMentionAll
        // Type 5 always takes the group name as content, overriding whatever the encryption branch
        // set.
        when (domain.type) {
            5 -> {
                entity.messageContent = domain.groupName
            }
        }
        return entity
    }

    private fun isActiveGroup(groupId: String?): Boolean {
        return ChatSecretUtils.activeSecretGroupId == groupId
    }

    private fun isOwner(senderUin: String?): Boolean {
        // Compares text, not numbers, so "042" does not match user 42 even though the toLongOrNull
        // checks would match it. A null senderUin gives false.
        return senderUin.equals(userID.toString())
    }

    /**
     * Copies the group's stored secret fields into a NePublicKey. With no group or no secret,
     * ChatSecretUtils.init receives a null key.
     */
    private fun initFastSecretChat(dbGroup: DbGroupEntity?, isAlice: Boolean) {
        val key: NePublicKey? = dbGroup?.dbSecret?.let { secret ->
            NePublicKey().apply {
                pUin = secret.uin
                pDeviceId = secret.device_id
                pIdentityKey = secret.identity_key
                pBaseKey = secret.base_key
                pOneTimePreKey = secret.one_time_pre_key
            }
        }
        ChatSecretUtils.init(dbGroup?.groupId, key, isAlice)
    }

    /**
     * Single-message path, which differs from mapMessage in several ways. Temp messages get status
     * 0, and the chat-screen rule is not applied. Sender name and avatar come only from the
     * message, screenshot senders are looked up with getPartnerInfoById, and media rows are
     * written after the content is set.
     */
    override fun mapToEntity(domain: Message): DbMessageEntity {
        var myLatestSeenMessageId: String? = null
        var myLatestReceivedMessageId: String? = null
        val dbGroup = dbManager.getGroupById(domain.groupId)
        // For a message of mine the partner's receipt counts; for an incoming one, my own.
        val isMine = domain.senderUin?.toLongOrNull() == userID
        if (dbGroup != null) {
            // For a message of mine this takes the first receipt not owned by this user; for an
            // incoming one it takes this user's own. A null senderUin makes isMine false.
            dbGroup.groupReceives.firstOrNull { if (isMine) it.uin == null || it.uin != userID else it.uin == userID }?.let {
                myLatestReceivedMessageId = it.messageId
            }
            dbGroup.groupSeens.firstOrNull { if (isMine) it.uin == null || it.uin != userID else it.uin == userID }?.let {
                myLatestSeenMessageId = it.messageId
            }
        }
        val entity = DbMessageEntity()
        entity.messageId = domain.messageId
        entity.messageGroupId = domain.groupId
        entity.messageType = domain.type
        entity.messageAttachments = if (domain.attachments.isNullOrEmpty()) null else attachmentSkDbMapper.mapToEntity(domain)
        entity.messageOwnerId = domain.senderUin?.toLongOrNull()
        val messageId = domain.messageId?.toLongOrNull() ?: 0L
        entity.messageStatus = when {
            // Status 0 comes before every other rule, so a temp message that is also deleted still
            // gets 0 here. A stored 5 then replaces it below.
            domain.isTempMessage == true -> 0L
            domain.status == 4L -> 3L
            domain.deletedUins?.contains(userID) == true -> 3L
            (myLatestSeenMessageId?.toLongOrNull() ?: 0L) >= messageId -> {
                5L
            }

            (myLatestReceivedMessageId?.toLongOrNull() ?: 0L) >= messageId -> {
                4L
            }

            else -> 1L
        }
        val dbMessage = dbManager.getMessageById(domain.messageId)
        if (dbMessage?.messageStatus == 5L && entity.messageStatus != 3L) {
            entity.messageStatus = 5L
        } else if (dbMessage?.messageStatus == 4L && entity.messageStatus != 5L && entity.messageStatus != 3L) {
            entity.messageStatus = 4L
        }
        entity.timeOut = if (dbMessage != null) dbMessage.timeOut else domain.timeOut
        if (domain.isEncrypted && domain.status != 4L) {
            when (domain.type) {
                0, 8 -> if (dbMessage == null) {
                    Logger.e("new message")
                    if (!isActiveGroup(domain.groupId)) {
                        Logger.e("initFastSecretChat + $dbGroup")
                        initFastSecretChat(dbGroup, dbGroup?.groupOwnerId == userID)
                    }
                    val decryptedMessage = ChatSecretUtils.decryptTextInput(domain.message)
                    if (decryptedMessage.isNullOrEmpty()) {
                        entity.messageContent = domain.message
                        entity.isEncrypted = true
                    } else {
                        entity.messageContent = decryptedMessage
                        entity.isEncrypted = false
                    }
                } else {
                    Logger.e("existed message")
                    entity.isEncrypted = dbMessage.isEncrypted
                    entity.messageContent = dbMessage.messageContent
                }

                13 -> {
                    if (isOwner(domain.senderUin)) {
                        val text = StringUtils.getString(R.string.me_message_capture_screenshot)
                        entity.messageContent = text
                    } else {
                        val user = dbManager.getPartnerInfoById(domain.senderUin?.toLongOrNull())
                        if (user != null) {
                            val neUser = NeUser(
                                user.contactId, user.getName,
                                phoneNumber = user.contactPhone,
                            )
                            val text = StringUtils.getString(R.string.message_capture_screenshot, neUser.getDisplayName)
                            entity.messageContent = text
                        }
                    }
                    entity.isEncrypted = false
                }
            }
        } else if (dbMessage != null) {
            entity.isEncrypted = dbMessage.isEncrypted
            entity.messageContent = dbMessage.messageContent
        } else {
            entity.isEncrypted = domain.isEncrypted
            entity.messageContent = domain.message
        }
        entity.messageSenderName = domain.senderName
        entity.messageSenderAvatar = domain.senderAvatar
        entity.messageVersion = domain.version
        domain.receivedUins?.let { entity.messageReceives.addAll(it) }
        domain.seenUins?.let { entity.messageSeens.addAll(it) }
        val createdAt = domain.createdAt
        entity.messageCreatedAt = if (createdAt.isNullOrEmpty()) {
            TimerSupport.nowNano()
        } else {
            val parsedCreatedAt = createdAt.toLongOrNull()
            if (parsedCreatedAt == 0L) TimerSupport.nowNano() else parsedCreatedAt ?: 0L
        }
        entity.isMentionAll = domain.isMentionAll
        when (domain.type) {
            5 -> {
                entity.messageContent = domain.groupName
            }
        }
        // Runs last, after the merged status is final, so media handling follows the same status
        // the row is saved with.
        when (entity.messageStatus) {
            1L, 4L, 5L -> when (entity.messageType) {
                2,
                4,
                12 -> insertMediaFromMessage(domain)
            }

            3L -> entity.messageId?.let { dbManager.removeAttachmentOfDeletedMessageByMessageId(it) }
        }
        return entity
    }

    /**
     * Writes media rows for one message. Each image becomes its own row whose attachment JSON
     * holds only that image, while a video or a file becomes a single row. A blank attachments
     * string or a null parse result writes nothing.
     */
    private fun insertMediaFromMessage(message: Message) {
        if (message.attachments.isNullOrBlank()) return
        val attachments = jsonSerializer.asObject(message.attachments, NeAttachments::class.java)
        val listMediaEntity: MutableList<DbMediaEntity> = ArrayList<DbMediaEntity>()
        if (attachments != null) {
            when (message.type) {
                2 -> {
                    attachments.images?.forEach {
                        listMediaEntity.add(
                            parseMedia(
                                message,
                                it.url,
                                jsonSerializer.asJson(NeAttachments(images = listOf(it)), NeAttachments::class.java)
                            )
                        )
                    }
                }

                4 -> {
                    attachments.video?.let {
                        listMediaEntity.add(
                            parseMedia(
                                message, it.url, jsonSerializer.asJson(NeAttachments(video = it), NeAttachments::class.java)
                            )
                        )
                    }
                }

                // For a file the whole attachments string is stored unchanged, not a rebuilt
                // single-item JSON.
                12 -> {
                    attachments.file?.let {
                        listMediaEntity.add(
                            parseMedia(
                                message, it.url, message.attachments
                            )
                        )
                    }
                }
            }
        }
        if (listMediaEntity.isNotEmpty()) {
            var index = 0
            val listSaveMediaList: MutableList<DbMediaEntity> = ArrayList()
            // Indices follow attachment order, so three images get 0, 1 and 2. The msgCreateAt set
            // in parseMedia is overwritten here with the message's createdAt, which is null when
            // that value is not numeric.
            listMediaEntity.forEach {
                it.index = index++
                it.msgCreateAt = message.createdAt?.toLongOrNull()
                listSaveMediaList.add(it)
            }
            if (listSaveMediaList.isNotEmpty()) {
                dbManager.saveMediaListToDb(listSaveMediaList)
            }
        }
    }

    private fun parseMedia(
        message: Message,
        uidMedia: String?,
        attachment: String?
    ): DbMediaEntity {
        val entity = DbMediaEntity()
        // Group and sender ids that cannot be parsed are stored as 0.
        entity.groupId = message.groupId?.toLongOrNull() ?: 0L
        entity.messId = message.messageId
        entity.senderId = message.senderUin?.toLongOrNull() ?: 0L
        entity.mediaUid = uidMedia
        entity.mediaAttachment = attachment
        entity.attachments = attachment
        entity.mediaType = message.type
        // Seconds, not nanoseconds. insertMediaFromMessage replaces this value before saving.
        entity.msgCreateAt = System.currentTimeMillis() / 1000
        return entity
    }
}
