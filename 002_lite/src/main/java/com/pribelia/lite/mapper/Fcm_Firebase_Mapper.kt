/*
 * Builds notification records from incoming push payloads and fills their title, content and
 * image. It looks up partner names, group members and group names in the local database, and falls
 * back to payload fields or a localized unknown-user string. Ordinary message payloads branch on
 * group type, while secret-chat payloads branch on a type string and can carry key material.
 * Message text comes from Fcm_Local_Mapper, which receives the message type, the members mapped to
 * UI users and the parsed attachments. mapToEntityNewUser blocks its caller while it fetches a
 * newly registered user and saves them as a contact.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.android_utils.SpanUtils
import com.pribelia.base.chat.android_utils.StringUtils.getString
import com.pribelia.base.chat.android_utils.Utils
import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.base.chat.network.ApiResponseSuccess
import com.pribelia.lite.R
import com.pribelia.lite.define.NotificationType
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.fcm.FcmNotification
import com.pribelia.lite.entity.fcm.FcmPayload
import com.pribelia.lite.entity.fcm.FcmSecretPayload
import com.pribelia.lite.entity.socket.Call
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.entity.socket.Secret
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.repository.AuthRepository
import com.pribelia.lite.util.AppUtils
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import com.pribelia.base.chat.android_utils.AppUtils as BaseAppUtils

class Fcm_Firebase_Mapper @Inject constructor(
    private val fcmLocalMapper: Fcm_Local_Mapper,
    private val userDbUiMapper: User_DB_UI_Mapper,
    private val messageDbUiMapper: Message_DB_UI_Mapper,
    val dbManager: DbManager,
    private val preferencesHelperImpl: PreferencesHelperImpl,
    private val authRepository: AuthRepository,
    private val jsonSerializer: JsonSerializer,
    private val groupDbUiMapper: Group_DB_UI_Mapper
) : EntityMapper<FcmNotification, FcmPayload> {
    /**
     * The reverse direction reads nothing from the entity and returns a new, empty payload.
     */
    override fun mapFromEntity(entity: FcmNotification): FcmPayload = FcmPayload()

    override fun mapToEntity(domain: FcmPayload): FcmNotification {
        // The group is looked up once and shared by the branches that need its member list or
        // display name; it may be null.
        val groupEntity = dbManager.getGroupById(domain.groupId)
        val fcmNotification = FcmNotification()
        // Missing or non-numeric ids become 0: "42" gives 42, while "abc" or null gives 0.
        fcmNotification.group_id = domain.groupId?.toLongOrNull() ?: 0
        fcmNotification.group_type = domain.groupType
        fcmNotification.mSenderUin = domain.senderUin?.toLongOrNull() ?: 0
        fcmNotification.messageType = domain.messageType
        // Group type 1 shows fixed encrypted text, 2 shows the group name as title, and 3 and
        // every other value show the sender as title.
        when (domain.groupType) {
            1 -> {
                // The stored partner name wins. If senderUin is present but no partner is found,
                // let yields null, so the payload's senderName and then the unknown-user string
                // are used.
                fcmNotification.title = (domain.senderUin?.let {
                    dbManager.getPartnerInfoById(it.toLongOrNull())?.getName
                } ?: (domain.senderName ?: getString(R.string.unknown_user)))
                fcmNotification.image = domain.getDisplayMemberAvatar
                // Message type 5 gets the secret-first text and every other type gets the
                // encrypted placeholder, so the message body is never shown for this group type.
                fcmNotification.content = if (domain.messageType == 5) {
                    SpanUtils().append(getString(R.string.fcm_secret_first)).create().toString()
                } else {
                    SpanUtils().append(getString(R.string.fcm_sms_encrypted)).create().toString()
                }
            }
            3 -> {
                fcmNotification.image = domain.getDisplayMemberAvatar
                val senderName = (domain.senderUin?.let {
                    dbManager.getPartnerInfoById(it.toLongOrNull())?.getName
                } ?: (domain.senderName ?: getString(R.string.unknown_user)))

                fcmNotification.title = senderName
                // Only message type 6 sets a type here; otherwise the notification keeps whatever
                // default FcmNotification has.
                if (domain.messageType == 6) {
                    fcmNotification.type = NotificationType.NOTIFICATION_TYPE_GROUP_UPDATED
                }
                // A null message is replaced by the sender's name, and a null result from the
                // content builder becomes an empty string.
                fcmNotification.content = fcmLocalMapper.getContentWithoutSenderName(
                    domain.messageType,
                    fcmNotification.title,
                    (domain.message ?: fcmNotification.title),
                    userDbUiMapper.mapFromEntityList(groupEntity?.groupMember?.let {
                        // A missing group or a group without a member list passes an empty member
                        // list rather than querying the database.
                        dbManager.getPartnerInfoByIds(
                            it.toTypedArray()
                        )
                    } ?: emptyList()),
                    messageDbUiMapper.convertStringToAttachment(
                        domain.attachments,
                        domain.messageType,
                        domain.messageVersion
                    ),
                    fcmNotification.group_type
                ) ?: ""
                // For message type 1, callSuccess is true when the current user's id, compared as
                // a string, is in the call's listPartnerId. It stays null when attachments are
                // absent or the parsed call or its list is null.
                if (domain.messageType == 1)
                    fcmNotification.callSuccess =
                        domain.attachments?.let { jsonSerializer.asObject(it, Call::class.java) }?.listPartnerId
                            ?.contains(preferencesHelperImpl.getUserId.toString())
            }
            2 -> {
                // Group chats show the group's avatar instead of the member's.
                fcmNotification.image = domain.getDisplayGroupAvatar
                val senderName = (domain.senderUin?.let {
                    dbManager.getPartnerInfoById(it.toLongOrNull())?.getName
                } ?: (domain.senderName ?: getString(R.string.unknown_user)))
                // The sender goes into name because title is reserved for the group's name below.
                fcmNotification.name = senderName
                if (domain.messageType == 6) {
                    fcmNotification.type = NotificationType.NOTIFICATION_TYPE_GROUP_UPDATED
                }
                // The UI-mapped display name is preferred; if it is empty, the entity's own
                // display name is used, and with no group the title is empty.
                val displayName = groupEntity?.let {
                    groupDbUiMapper.mapFromDbToUIGroup(it).getDisplayName
                } ?: ""
                fcmNotification.title = if (displayName.isNotEmpty()) displayName else (groupEntity?.getDisplayName ?: "")
                // Unlike the other branches, domain.message is passed as is and may be null, and
                // getContent receives the sender name so it can include it.
                fcmNotification.content = fcmLocalMapper.getContent(
                    domain.messageType,
                    senderName,
                    domain.message,
                    userDbUiMapper.mapFromEntityList(groupEntity?.groupMember?.let {
                        dbManager.getPartnerInfoByIds(
                            it.toTypedArray()
                        )
                    } ?: emptyList()),
                    messageDbUiMapper.convertStringToAttachment(
                        domain.attachments,
                        domain.messageType,
                        domain.messageVersion
                    ),
                    fcmNotification.group_type
                ) ?: ""
            }
            else -> {
                // Covers every group type other than 1, 2 and 3, and builds content with
                // getContent instead of the variant without the sender name.
                fcmNotification.image = domain.getDisplayMemberAvatar
                fcmNotification.title = (domain.senderUin?.let {
                    dbManager.getPartnerInfoById(it.toLongOrNull())?.getName
                } ?: (domain.senderName ?: getString(R.string.unknown_user)))
                if (domain.messageType == 6) {
                    fcmNotification.type = NotificationType.NOTIFICATION_TYPE_GROUP_UPDATED
                }
                fcmNotification.content = fcmLocalMapper.getContent(
                    domain.messageType,
                    fcmNotification.title,
                    (domain.message ?: fcmNotification.title),
                    userDbUiMapper.mapFromEntityList(groupEntity?.groupMember?.let {
                        dbManager.getPartnerInfoByIds(
                            it.toTypedArray()
                        )
                    } ?: emptyList()),
                    messageDbUiMapper.convertStringToAttachment(
                        domain.attachments,
                        domain.messageType,
                        domain.messageVersion
                    ),
                    fcmNotification.group_type
                ) ?: ""
                if (domain.messageType == 1)
                    fcmNotification.callSuccess =
                        domain.attachments?.let { jsonSerializer.asObject(it, Call::class.java) }?.listPartnerId
                            ?.contains(preferencesHelperImpl.getUserId.toString())
            }
        }
        return fcmNotification
    }

    /**
     * Copies payload fields one-to-one into a socket Message without any database lookups.
     */
    fun mapToMessage(domain: FcmPayload): Message {
        return Message().apply {
            messageId = domain.messageId
            groupId = domain.groupId
            message = domain.message
            senderUin = domain.senderUin
            createdAt = domain.createdAt
            // toLong throws NumberFormatException if any recipient uin is not numeric; a null list
            // stays null.
            recipientUins = domain.recipientUins?.map { it.toLong() }
            type = domain.messageType
            senderName = domain.senderName
            senderAvatar = domain.senderAvatar
            groupType = domain.groupType.toLong()
            attachments = domain.attachments
            // Reads the groupType assigned just above, so only group type 1 marks the message as
            // encrypted.
            encrypted = (this.groupType == 1L)
        }
    }

    /**
     * Secret-chat payloads are always treated as group type 1 with an empty image, and their ids
     * are already numeric, so there is no string parsing.
     */
    fun mapToEntity(domain: FcmSecretPayload): FcmNotification {
        val fcmNotification = FcmNotification()
        fcmNotification.group_id = domain.groupId ?: 0
        fcmNotification.group_type = 1
        fcmNotification.mSenderUin = domain.uin ?: 0
        fcmNotification.image = ""

        // Only the exact strings delete_secret_chat and start_secret_chat are recognized; any
        // other type, including null, is handled as an accept.
        if (domain.type == "delete_secret_chat") {
            fcmNotification.type = NotificationType.NOTIFICATION_TYPE_DELETE_SECRET
            fcmNotification.content =
                SpanUtils().append(getString(R.string.fcm_delete_secret_chat)).create().toString()
            val groupEntity = dbManager.getGroupById(fcmNotification.group_id.toString())
            // The partner is the first member that is not the current user
            val partnerId = groupEntity?.groupMember?.find {
                it != preferencesHelperImpl.getUserId
            }
            // If the group is missing or has no other member, partnerId is null and the title
            // falls back to the unknown-user string.
            val partnerEntity = dbManager.getPartnerInfoById(partnerId)
            fcmNotification.title =
                partnerEntity?.getName ?: getString(R.string.unknown_user)
        } else {
            if (domain.type == "start_secret_chat") {
                fcmNotification.type = NotificationType.NOTIFICATION_TYPE_START_SECRET
                fcmNotification.content =
                    SpanUtils().append(getString(R.string.fcm_start_secret_chat)).create()
                        .toString()
            } else {
                fcmNotification.type = NotificationType.NOTIFICATION_TYPE_ACCEPT_SECRET
                fcmNotification.content =
                    SpanUtils().append(getString(R.string.fcm_accept_secret_chat)).create()
                        .toString()
            }
            fcmNotification.title = (domain.uin?.let {
                dbManager.getPartnerInfoById(it)?.getName
            } ?: getString(R.string.unknown_user))
            // A Secret with the payload's key fields is attached only for start or accept payloads
            // that include a uin; delete notifications never carry one.
            domain.uin?.let {
                fcmNotification.secret = Secret(
                    fcmNotification.group_id,
                    it,
                    domain.deviceId,
                    domain.identityKey,
                    domain.baseKey,
                    domain.oneTimePreKey
                )
            }
        }
        return fcmNotification
    }

    /**
     * Returns a notification that stays at its defaults unless the user lookup succeeds and the
     * contact is saved.
     */
    fun mapToEntityNewUser(domain: FcmPayload): FcmNotification {
        val fcmNotification = FcmNotification()
        // runBlocking holds the calling thread until the repository flow finishes collecting, so
        // this must not run where blocking is forbidden.
        runBlocking {
            // A missing token or uin leaves the block early and an empty notification is returned.
            val token = preferencesHelperImpl.token ?: return@runBlocking
            val id = domain.uin ?: return@runBlocking
            Logger.e("getRegisteredUser ==" + id)
            val flow = authRepository.getRegisteredUser(id, token)
            flow.collect {
                // Only success responses are used; other emissions are ignored, and each success
                // overwrites the fields set by an earlier one.
                if (it is ApiResponseSuccess) {
                    val phone = it.data?.phone
                    val localName =
                        AppUtils.getContactName(phone, Utils.getApp())
                    val contactEntity = DbContactEntity()
                    contactEntity.contactId = it.data?.id?.toLongOrNull()
                    contactEntity.isRegistered = true
                    contactEntity.contactPhone = it.data?.phone
                    contactEntity.registerName = it.data?.full_name
                    contactEntity.localName = localName
                    contactEntity.contactProfileUrl = it.data?.profile_url
                    contactEntity.contactEmail = it.data?.email
                    Logger.e("save contact name ==" + contactEntity.localName + " with id ==" + contactEntity.contactId)
                    val isSaved = dbManager.saveContact(listOf(contactEntity))
                    // The notification is filled only after the contact row is saved, so a failed
                    // save still returns a blank notification.
                    if (isSaved) {
                        fcmNotification.content = String.format(
                            getString(R.string.str_has_joined),
                            BaseAppUtils.getAppName()
                        )
                        fcmNotification.title =
                            localName ?: contactEntity.registerName ?: getString(R.string.unknown_user)
                        fcmNotification.name = fcmNotification.title

                        fcmNotification.type = NotificationType.NOTIFICATION_TYPE_HAS_JOINED
                        // Group type 3 is set here, so this record takes the same path as a
                        // one-to-one chat notification.
                        fcmNotification.group_type = 3
                        fcmNotification.group_id =
                            domain.groupId?.toLongOrNull() ?: 0
                        fcmNotification.mSenderUin = domain.uin?.toLongOrNull() ?: 0
                        fcmNotification.image = domain.senderAvatar
                    }
                }

            }
        }
        return fcmNotification
    }
}
