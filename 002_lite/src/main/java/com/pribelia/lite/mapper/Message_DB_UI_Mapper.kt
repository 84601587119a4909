/*
 * Turns stored message entities into UI message models by resolving each owner from the partner
 * table, mapping attachments, and building a readable name string for group change events (type
 * 6). mapListMessages loads the partner list once and resolves owners in memory. For attachment
 * types whose attachment has no message id, it re-reads the message from the database before
 * mapping. mapFromEntity looks up the owner separately for each message and removes a
 * "_reply_forward" or "_attachment" marker from the id. convertStringToAttachment parses a stored
 * JSON attachment string according to the message type, and maps reply and forward payloads back
 * through mapFromEntity by way of Message_SK_DB_Mapper.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.base.chat.util.ConvertUtil
import com.pribelia.lite.R
import com.pribelia.lite.entity.database.attachment.CallAttachment
import com.pribelia.lite.entity.database.attachment.CallGroupAttachment
import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.database.attachment.NeLiveLocation
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.util.AppUtils

import javax.inject.Inject

/**
 * Every lookup of partners, messages and stickers goes through dbManager, so each mapping call may
 * hit the local database.
 */
class Message_DB_UI_Mapper @Inject constructor(
    private val messageSkDbMapper: Message_SK_DB_Mapper,
    private val userDbUiMapper: User_DB_UI_Mapper,
    private val jsonSerializer: JsonSerializer,
    private val attachment_DB_UI_Mapper: Attachment_DB_UI_Mapper,
    private val dbManager: DbManager
    ) :
    EntityMapper<DbMessageEntity, NeMessage> {

    /**
     * Map list entity messages from local db to list message and reget if needed
     * */
    fun mapListMessages(listDbMessage: List<DbMessageEntity>): List<NeMessage> {
        // Messages that cannot be re-read are skipped, so the result can be shorter than the input
        // list.
        val listNeMessage = mutableListOf<NeMessage>()
        // Partners are fetched once per call, so the owner search for each message runs in memory
        // instead of one query per message.
        val listPartners = dbManager.getPartners()
        listDbMessage.forEach {
            // The owner is null when messageOwnerId is null. A matching partner is mapped with the
            // message's group id. Otherwise a user is built from the stored sender name and
            // avatar, and it gets a color only when messageGroupId parses as a Long: "42" gives a
            // color, "abc" or null gives none.
            val owner = it.messageOwnerId?.let { ownerId ->
                listPartners.find { entity -> entity.contactId == ownerId }?.let { entity ->
                    userDbUiMapper.mapFromEntity(entity, it.messageGroupId?.toLongOrNull())
                } ?: run {
                    NeUser(
                        uin = ownerId,
                        name = it.messageSenderName,
                        avatar = it.messageSenderAvatar,
                        colorId = it.messageGroupId?.toLongOrNull()?.let { groupId ->
                            AppUtils.getRandomReceiverColor(ownerId, groupId)
                        }
                    )
                }
            }
            // Types 2, 3, 4 and 12 carry attachments that are checked for completeness before
            // mapping; all other types are mapped as they are.
            when (it.messageType) {
                3,
                4,
                2,
                12,
                -> {
                    // An attachment whose messageId is null counts as not fully loaded.
                    if (it.messageAttachments?.messageId != null) {
                        listNeMessage.add(
                            mapDbMessage(
                                it,
                                owner
                            )
                        )
                    } else {
                        // The message is re-read by the same id. If getMessageById returns null,
                        // nothing is added for this entry, but the owner resolved from the first
                        // copy is still used for the re-read one.
                        dbManager.getMessageById(it.messageId)?.let { regetMessage ->
                            listNeMessage.add(
                                mapDbMessage(
                                    regetMessage,
                                    owner
                                )
                            )
                        }
                    }
                }
                else -> {
                    // The owner was already resolved from the cached partner list, so no further
                    // partner query is made here.
                    listNeMessage.add(
                        mapDbMessage(
                            it,
                            owner
                        )
                    )
                }
            }
        }
        return listNeMessage
    }

    /**
     * Map message with an already resolved owner, keeping the stored message id
     * */
    private fun mapDbMessage(entity: DbMessageEntity, neUser: NeUser?): NeMessage {
        val attachments = entity.messageAttachments?.let { attachments ->
            attachment_DB_UI_Mapper.mapFromEntity(attachments)
        }
        return NeMessage(
            messageId = entity.messageId,
            messageGroupId = entity.messageGroupId,
            messageType = entity.messageType,
            messageContent = entity.messageContent,
            messageAttachments = attachments,
            messageOwner = neUser,
            messageCreate = entity.messageCreatedAt,
            messageStatus = entity.messageStatus,
            messagePinnedAt = entity.messagePinnedAt,
            messageOrderId = entity.messageOrderId,
            messageSenderName = entity.messageSenderName,
            messageSenderAvatar = entity.messageSenderAvatar,
            messageVersion = entity.messageVersion.toString(),
            messageEventString = setMessageUpdate(
                entity.messageType, neUser, attachments
            ),
            isEncrypted = entity.isEncrypted,
            timeout = entity.timeOut,
            isMentionAll = entity.isMentionAll,
        )
    }

    /**
     * The owner is resolved by a separate getPartnerInfoById call for each message, so mapping
     * many messages this way issues one query per message.
     */
    override fun mapFromEntity(entity: DbMessageEntity): NeMessage {
        //Map Attachment
        val attachment = entity.messageAttachments?.let { attachments ->
            attachment_DB_UI_Mapper.mapFromEntity(attachments)
        }
        //Map Owner
        val owner = convertOwner(entity)

        return NeMessage(
            messageId = removeDBMessageIdentification(entity.messageId),
            messageGroupId = entity.messageGroupId,
            messageType = entity.messageType,
            messageContent = entity.messageContent,
            messageAttachments = attachment,
            messageOwner = owner,
            messageCreate = entity.messageCreatedAt,
            messageStatus = entity.messageStatus,
            messagePinnedAt = entity.messagePinnedAt,
            messageOrderId = entity.messageOrderId,
            messageSenderName = entity.messageSenderName,
            messageSenderAvatar = entity.messageSenderAvatar,
            messageVersion = entity.messageVersion.toString(),
            messageEventString = setMessageUpdate(
                entity.messageType, owner, attachment
            ),
            isEncrypted = entity.isEncrypted,
            timeout = entity.timeOut,
            isMentionAll = entity.isMentionAll
        )
    }

    /**
     * Only the first matching marker kind is removed, but every occurrence of it is removed:
     * "m1_reply_forward" becomes "m1", while "m1_reply_forward_attachment" becomes
     * "m1_attachment". Null stays null.
     */
    private fun removeDBMessageIdentification(messageId: String?): String? {
        return when {
            messageId?.contains("_reply_forward") == true -> {
                messageId.replace(
                    "_reply_forward",
                    ""
                )
            }
            messageId?.contains("_attachment") == true -> {
                messageId.replace(
                    "_attachment",
                    ""
                )
            }
            else -> {
                messageId
            }
        }
    }

    override fun mapToEntity(domain: NeMessage): DbMessageEntity {
        return DbMessageEntity()
    }

    /**
     * Names of the members affected by a group change event (type 6), empty otherwise
     * */
    private fun setMessageUpdate(
        type: Int?,
        neUser: NeUser?,
        attachment: NeAttachments?
    ): String? {
        // Every type other than 6, including null, yields an empty string.
        when (type) {
            6 -> {
                val newMembers = attachment?.addedUins
                val removedMember = attachment?.removedUin
                val changeOwner = attachment?.ownerUin
                val newAdmin = attachment?.addedAdminUins
                val removedAdmin = attachment?.removedAdminUin

                // Only the first non-empty field is used. If an event both adds members and adds
                // an admin, only the added members' names are returned.
                return when {
                    !newMembers.isNullOrEmpty() -> {
                        getMemberNameInGroup(newMembers.map { it.toLongOrNull() ?: 0L })
                    }
                    // Ids that do not parse become 0L.
                    !removedMember.isNullOrEmpty() -> {
                        // A single removed member who is not among the partners yields null, not
                        // the stranger label that the list branches use.
                        dbManager.getPartnerInfoById(
                            removedMember.toLongOrNull() ?: 0L
                        )?.getName
                    }
                    !changeOwner.isNullOrEmpty() -> {
                        dbManager.getPartnerInfoById(
                            changeOwner.toLongOrNull() ?: 0L
                        )?.getName
                    }
                    !newAdmin.isNullOrEmpty() -> {
                        getMemberNameInGroup(newAdmin.map { it.toLongOrNull() ?: 0L })
                    }
                    !removedAdmin.isNullOrEmpty() -> {
                        getMemberNameInGroup(removedAdmin.map { it.toLongOrNull() ?: 0L })
                    }
                    else -> {
                        ""
                    }
                }
            }
            else -> {
                return ""
            }
        }
    }

    /**
     * Returns null when the message has no owner id. The return inside let exits convertOwner
     * directly.
     */
    private fun convertOwner(entity: DbMessageEntity): NeUser? {
        return entity.messageOwnerId?.let { ownerId ->
            val owner = dbManager.getPartnerInfoById(ownerId)
            val user = owner?.let {
                userDbUiMapper.mapFromEntity(
                    it, entity.messageGroupId?.toLongOrNull()
                )
            }
            // When the partner is missing, the owner falls back to the stored sender fields, with
            // the same color rule as in mapListMessages.
            return user ?: run {
                NeUser(
                    uin = ownerId,
                    name = entity.messageSenderName,
                    avatar = entity.messageSenderAvatar,
                    colorId = entity.messageGroupId?.toLongOrNull()?.let { groupId ->
                        AppUtils.getRandomReceiverColor(ownerId, groupId)
                    }
                )
            }
        }
    }

    /**
     * Names are joined with ", " and no separator follows the last one, so [5, 7] with 7 unknown
     * gives "name of 5, " followed by the stranger string. An empty list returns "".
     */
    private fun getMemberNameInGroup(idMembers: List<Long>): String {
        var memberName = ""
        for (i in idMembers.indices) {
            memberName = if (i < idMembers.size - 1) {
                // Each id is looked up separately, so a list of n ids costs n partner queries.
                memberName +
                        ((dbManager.getPartnerInfoById(idMembers[i])?.getName
                            ?: StringUtils.getString(R.string.stranger)) + ", ")
            } else {
                memberName + (dbManager.getPartnerInfoById(idMembers[i])?.getName
                    ?: StringUtils.getString(R.string.stranger))
            }
        }
        return memberName
    }

    fun convertStringToAttachment(
        attachment: String?,
        type: Int?,
        messageVersion: Long?
    ): NeAttachments? {
        // A null attachment string returns null for every type.
        attachment ?: return null
        return when (type) {
            // These types store the attachment in the NeAttachments JSON shape itself, so the
            // parsed object is returned as it is.
            2,
            3,
            4,
            6,
            14
            -> {
                jsonSerializer.asObject(
                    attachment,
                    NeAttachments::class.java
                )
            }
            12 -> {
                val neAttachment = jsonSerializer.asObject(
                    attachment, NeAttachments::class.java
                )
                // For files, the display size text is derived from the numeric size through
                // ConvertUtil.convertSize. If the file or its size is absent, sizeText is set to
                // null.
                neAttachment?.file?.sizeText = neAttachment?.file?.size?.let { ConvertUtil.convertSize(it) }
                neAttachment
            }
            10 -> {
                jsonSerializer.asObject(
                    attachment, NeAttachments::class.java
                )?.apply {
                    // Sticker fields are filled only when a stickerId is present.
                    stickerId?.let { _stickerId ->
                        if (stickerUrl == null)
                            // The file path comes from the local sticker table only when the JSON
                            // had no URL, so a stored URL is kept.
                            stickerUrl = dbManager.getStickerById(_stickerId)?.filePath
                        // stickerType is always overwritten: it gets the local type for
                        // stickerCategoryServerId, or 0 when that id is missing or the lookup
                        // returns null.
                        stickerType = stickerCategoryServerId?.let {
                            dbManager.getStickerTypeByServerId(
                                it
                            )
                        } ?: 0
                    }
                }
            }
            // A live location is wrapped as the only attachment field.
            15 -> {
                jsonSerializer.asObject(
                    attachment, NeLiveLocation::class.java
                )?.let { location ->
                    NeAttachments(liveLocation = location)
                }
            }
            // Call payloads (type 1) and group call payloads (type 16) are parsed into their own
            // classes and wrapped in the matching NeAttachments field.
            1 -> {
                jsonSerializer.asObject(
                    attachment, CallAttachment::class.java
                )?.let {
                    NeAttachments(call = it)
                }
            }
            16 -> {
                jsonSerializer.asObject(
                    attachment, CallGroupAttachment::class.java
                )?.let {
                    NeAttachments(callGroup = it)
                }
            }
            // A reply payload is a socket Message. It is converted to a database entity and then
            // to a UI message through mapFromEntity, so the quoted message's id has its markers
            // removed and its owner is looked up in the partner table.
            8 -> {
                jsonSerializer.asObject(
                    attachment, Message::class.java
                )?.let {
                    NeAttachments(
                        replyMessage = mapFromEntity(
                            messageSkDbMapper.mapToEntity(
                                it
                            )
                        )
                    )
                }
            }
            // Forwarded payloads follow the same socket-to-entity-to-UI path as replies, but fill
            // forwardMessage.
            9 -> {
                jsonSerializer.asObject(
                    attachment, Message::class.java
                )?.let {
                    NeAttachments(
                        forwardMessage = mapFromEntity(
                            messageSkDbMapper.mapToEntity(
                                it
                            )
                        )
                    )
                }
            }
            else -> {
                // Unlisted types, and a null type, produce no attachment even when an attachment
                // string is present.
                return null
            }
        }
    }
}
