/*
 * Builds the UI message shown as a reply or forward preview from a stored message entity.
 * Attachments pass through ReplyForwardAttachment_DB_UI_Mapper. The owner is resolved from the
 * partner table, with a fallback built from the message's sender fields. For group update messages
 * (type 6), a readable name string for the affected members is composed from DbManager lookups and
 * stored as messageUpdate.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.R
import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.local.db.DbManager
import javax.inject.Inject

class ReplyForward_DB_UI_Mapper @Inject constructor(
    private val userDbUiMapper: User_DB_UI_Mapper,
    private val replyForwardAttachmentDbUiMapper: ReplyForwardAttachment_DB_UI_Mapper,
    private val dbManager: DbManager
) :
    EntityMapper<DbMessageEntity, NeMessage> {
    override fun mapFromEntity(entity: DbMessageEntity): NeMessage {
        // The attachment is mapped first because setMessageUpdate reads the member uins from the
        // mapped attachment, not from the raw entity.
        val attachment = entity.messageAttachments?.run {
            replyForwardAttachmentDbUiMapper.mapFromEntity(this)
        }
        val owner = convertOwner(entity)
        return NeMessage(
            entity.messageId,
            entity.messageGroupId.toString(),
            entity.messageType,
            entity.messageContent,
            attachment,
            owner,
            updatedAt = entity.messageCreatedAt,
            status = entity.messageStatus,
            senderName = entity.messageSenderName,
            senderAvatar = entity.messageSenderAvatar,
            messageVersion = entity.messageVersion.toString(),
            messageUpdate = setMessageUpdate(entity.messageType, owner, attachment),
            isEncrypted = entity.isEncrypted
        )
    }

    override fun mapToEntity(domain: NeMessage): DbMessageEntity {
        return DbMessageEntity()
    }

    private fun setMessageUpdate(
        messageType: Int?,
        neUser: NeUser?,
        attachment: NeAttachments?
    ): String? {
        // Only type 6 yields names. Every other type, including null, yields an empty string.
        return when (messageType) {
            // group update message
            6 -> {
                val newMembers = attachment?.addedUins
                val removedMember = attachment?.removedUin
                val changeOwner = attachment?.ownerUin
                val newAdmin = attachment?.addedAdminUins
                val removedAdmin = attachment?.removedAdminUin
                // Branches are tested in order and only the first match is used. For example,
                // addedUins ["5","7"] together with a removedUin gives names for 5 and 7 only.
                when {
                    newMembers.isNullOrEmpty().not() -> {
                        newMembers?.run {
                            // Uins that don't parse as numbers are looked up as id 0.
                            getMemberNameInGroup(newMembers.map { it.toLongOrNull() ?: 0 })
                        }
                    }

                    removedMember != null -> {
                        val user = dbManager.getPartnerInfoById(removedMember.toLongOrNull() ?: 0)
                        // Null when the user is unknown, unlike the list branches, which
                        // substitute the stranger string.
                        user?.getName
                    }

                    changeOwner.isNullOrEmpty().not() -> {
                        changeOwner?.run {
                            val user = dbManager.getPartnerInfoById(changeOwner.toLongOrNull() ?: 0)
                            user?.getName
                        }
                    }

                    newAdmin.isNullOrEmpty().not() -> {
                        newAdmin?.run {
                            getMemberNameInGroup(newAdmin.map { it.toLongOrNull() ?: 0 })
                        }
                    }

                    removedAdmin != null -> {
                        // removedAdminUin is mapped as a collection of uin strings here, whereas
                        // removedUin is a single uin.
                        getMemberNameInGroup(removedAdmin.map { it.toLongOrNull() ?: 0 })
                    }

                    else -> {
                        ""
                    }
                }
            }

            else -> ""
        }
    }

    private fun convertOwner(entity: DbMessageEntity): NeUser? {
        // A null owner id gives a null owner. A known partner goes through the user mapper.
        // Otherwise a bare NeUser carries the id plus the sender name and avatar stored on the
        // message.
        return entity.messageOwnerId?.let {
            val user = dbManager.getPartnerInfoById(it)
            user?.run {
                userDbUiMapper.mapFromEntity(user)
            } ?: NeUser(
                id = it,
                replyForwardOwnerName = entity.messageSenderName,
                replyForwardOwnerAvatar = entity.messageSenderAvatar
            )
        }
    }

    private fun getMemberNameInGroup(
        idMembers: List<Long>
    ): String {
        // Joins names in input order with ", " after every entry except the last, and unknown ids
        // become the stranger string. For example, [5, 9] with only 5 known gives "<name of 5>,
        // <stranger>". An empty list gives "".
        var listName = ""
        for (index in idMembers.indices) {
            listName += if (index < idMembers.size - 1) {
                val user = dbManager.getPartnerInfoById(idMembers[index])
                (user?.getName ?: StringUtils.getString(R.string.stranger)) + ", "
            } else {
                val user = dbManager.getPartnerInfoById(idMembers[index])
                user?.getName ?: StringUtils.getString(R.string.stranger)
            }
        }

        return listName
    }
}
