/*
 * Builds FcmNotification objects for local notifications from chat data. The NeMessage overload
 * looks up the message's group in DbManager and chooses a branch by the group's type. Each branch
 * fills the title, image, sender and a one-line body. The body comes from getContent or
 * getContentWithoutSenderName, which turn message type codes and attachments into localized text,
 * with setSpan adding the sender prefix. The Group overload blocks on a remote user lookup, saves
 * the returned contact, and fills the joined notice only after that save reports true.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.android_utils.SpanUtils
import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.base.chat.android_utils.Utils
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.base.chat.network.ApiResponseSuccess
import com.pribelia.base.chat.util.isNotNull
import com.pribelia.lite.R
import com.pribelia.lite.define.NotificationType
import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.fcm.FcmNotification
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.repository.AuthRepository
import com.pribelia.lite.util.AppUtils
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Reads the local database and preferences for message notifications; the Group overload also
 * calls AuthRepository. dbManager is internal, so other code in the same module can reach it.
 */
class Fcm_Local_Mapper @Inject constructor(
    private val userDbUiMapper: User_DB_UI_Mapper,
    internal val dbManager: DbManager,
    private val preferencesHelperImpl: PreferencesHelperImpl,
    private val authRepository: AuthRepository,
    private val groupDbUiMapper: Group_DB_UI_Mapper,
) :
    EntityMapper<FcmNotification, NeMessage> {

    /**
     * Ignores entity and returns a default NeMessage; no fields are copied from the notification.
     */
    override fun mapFromEntity(entity: FcmNotification): NeMessage {
        return NeMessage()
    }

    /**
     * Builds the notification for one message, with DbManager lookups running on the calling
     * thread. When no group matches domain.groupId, group_id becomes 0 and group_type becomes 3.
     * The when below still sees a null group type, so the else branch runs rather than the type 3
     * branch.
     */
    override fun mapToEntity(domain: NeMessage): FcmNotification {
        val group: DbGroupEntity? = dbManager.getGroupById(groupId = domain.groupId)
        return FcmNotification().apply {
            group_id = group?.groupId?.toLongOrNull() ?: 0L
            group_type = group?.groupType ?: 3
            MSenderUin = domain.owner?.id ?: 0L
            // Copied for every group type; it stays null when the message has no group-call
            // attachment.
            invitedGroupCallId = domain.attachment?.callGroup?.invitedUins
            when (group?.groupType) {
                // group or channel
                2, 4 -> {
                    image = group.getDisplayAvatar
                    fcm = false
                    val groupTitle = groupDbUiMapper.mapFromDbToUIGroup(group).getDisplayName
                    // Prefers the name from the UI mapper; an empty result falls back to the
                    // database entity's own display name.
                    title = groupTitle.ifEmpty { group.getDisplayName }
                    Logger.e("fcm title = $title")
                    // name holds the sender while title holds the group, so getContent can build
                    // bodies such as "Ann: hello".
                    name = domain.owner?.getDisplayName ?: ""
                    Logger.e("fcm name = $name")
                    // Members are loaded so mentions in the text can be resolved to names.
                    val listUser = dbManager.getPartnerInfoByIds(group.groupMember.toTypedArray())
                    // Only message type 0 reads the member list, to resolve mentions; the other
                    // types ignore it.
                    content = getContent(
                        messageType = domain.type,
                        senderName = name,
                        content = domain.content,
                        listMember = userDbUiMapper.mapFromEntityList(listUser),
                        attachments = domain.attachment,
                        groupType = this.group_type
                    ) ?: ""

                }
                // secret chat: the content itself is never shown
                1 -> {
                    // Here title and name are the person, not the group, and the image comes from
                    // the message rather than a group avatar.
                    image = domain.senderAvatar ?: ""
                    fcm = false
                    // Type 1 looks up the caller from the call attachment, and type 0 looks up the
                    // owner by id. Other types use the owner's display name, then senderName, then
                    // the unknown-user string. For example, a callerUin of "42" becomes 42 for the
                    // lookup, while a non-numeric uin gives a null id.
                    title = when (domain.type) {
                        1 -> dbManager.getPartnerInfoById(
                            domain.attachment?.call?.callerUin?.toLongOrNull()
                        )?.getName
                            ?: StringUtils.getString(R.string.unknown_user)
                        0 -> dbManager.getPartnerInfoById(
                            domain.owner?.id
                        )?.getName
                            ?: StringUtils.getString(R.string.unknown_user)
                        else -> domain.owner?.getDisplayNameNull
                            ?: domain.senderName ?: StringUtils.getString(R.string.unknown_user)
                    }
                    name = title
                    // Only this branch sets type; the other branches keep FcmNotification's
                    // default.
                    type = NotificationType.NOTIFICATION_TYPE_MESSAGE
                    // Type 5 gets its own first-message string, and every other type shows the
                    // encrypted-message text, calls included. So domain.content is never read in
                    // this branch.
                    content = when (domain.type) {
                        5 -> SpanUtils()
                            .append(StringUtils.getString(R.string.fcm_secret_first))
                            .create().toString()
                        else -> SpanUtils()
                            .append(StringUtils.getString(R.string.fcm_sms_encrypted))
                            .create().toString()
                    }

                    // callSuccess is true when the current user's id, as a string, is in
                    // acceptedUins. It is false when the id is absent and null when there is no
                    // call attachment; other message types leave it unset.
                    if (domain.type == 1) {
                        callSuccess =
                            domain.attachment?.call?.acceptedUins?.contains(preferencesHelperImpl.getUserId.toString())
                    }
                }
                // The body comes from getContentWithoutSenderName, so it carries no "name: "
                // prefix. This branch never assigns name, so that field keeps its default.
                3 -> {
                    image = domain.senderAvatar ?: ""
                    fcm = false
                    title = when (domain.type) {
                        1 -> dbManager.getPartnerInfoById(
                            domain.attachment?.call?.callerUin?.toLongOrNull()
                        )?.getName
                            ?: StringUtils.getString(R.string.unknown_user)
                        0 -> dbManager.getPartnerInfoById(
                            domain.owner?.id
                        )?.getName
                            ?: StringUtils.getString(R.string.unknown_user)
                        else -> domain.owner?.getDisplayNameNull
                            ?: domain.senderName ?: StringUtils.getString(R.string.unknown_user)
                    }
                    // As in the group branch, members are loaded from the database so that
                    // mentions in type 0 text resolve to names.
                    content = getContentWithoutSenderName(
                        messageType = domain.type,
                        senderName = title,
                        content = domain.content,
                        listMember = userDbUiMapper.mapFromEntityList(
                            dbManager.getPartnerInfoByIds(group.groupMember.toTypedArray())
                        ),
                        attachments = domain.attachment,
                        groupType = this.group_type
                    )
                        ?: ""
                    if (domain.type == 1) {
                        callSuccess =
                            domain.attachment?.call?.acceptedUins?.contains(preferencesHelperImpl.getUserId.toString())
                    }
                }
                else -> {
                    // Handles any other group type and a missing group, using the same title rules
                    // as the branches above.
                    image = domain.senderAvatar ?: ""
                    fcm = false
                    title = when (domain.type) {
                        1 -> dbManager.getPartnerInfoById(
                            domain.attachment?.call?.callerUin?.toLongOrNull()
                        )?.getName
                            ?: StringUtils.getString(R.string.unknown_user)
                        0 -> dbManager.getPartnerInfoById(
                            domain.owner?.id
                        )?.getName
                            ?: StringUtils.getString(R.string.unknown_user)
                        else -> domain.owner?.getDisplayNameNull
                            ?: domain.senderName ?: StringUtils.getString(R.string.unknown_user)
                    }
                    name = title
                    // listMember is null, so getContent resolves mentions against an empty list.
                    content = getContent(
                        messageType = domain.type,
                        senderName = title,
                        content = domain.content,
                        listMember = null,
                        attachments = domain.attachment,
                        groupType = this.group_type
                    )
                        ?: ""
                }
            }
        }
    }

    /**
     * Turns a message type code and its attachments into the notification body, prefixed through
     * setSpan with senderName when it is non-null. Most types map to a fixed localized string.
     * Type 0 uses the message text after AppUtils.getMentionContent, and unknown or null types
     * fall to the generic message string. The return type is nullable, yet every shown branch
     * yields a String.
     */
    fun getContent(
        messageType: Int?,
        senderName: String? = null,
        content: String?,
        listMember: List<NeUser>?,
        attachments: NeAttachments?,
        groupType: Int?
    ): String? {
        Logger.e("message type == $messageType and attachment == $attachments")
        return when (messageType) {
            0 -> {
                setSpan(senderName, AppUtils.getMentionContent(content ?: "", listMember ?: emptyList()))
            }
            1 -> {
                // call status 3: missed call
                if (attachments?.call?.callStatus == 3) {
                    when (attachments?.call?.mediaType) {
                        1 -> {
                            SpanUtils().append(StringUtils.getString(R.string.fcm_call_voice_miss))
                                .setBold()
                                .append(" $senderName").create().toString()
                        }
                        2 -> {
                            SpanUtils().append(StringUtils.getString(R.string.fcm_call_video_miss))
                                .setBold()
                                .append(" $senderName").create().toString()
                        }
                        else -> {
                            SpanUtils().append(StringUtils.getString(R.string.fcm_call_unknown_miss))
                                .setBold()
                                .append(" $senderName").create().toString()
                        }
                    }
                } else {
                    // Any call status other than 3, including a null one, uses the generic call
                    // text.
                    setSpan(senderName, StringUtils.getString(R.string.fcm_call_you))
                }
            }
            2 -> {
                // The image count picks the wording. A missing or empty list gives the generic
                // photo string, and one image gives the singular. Three images give the plural
                // string formatted with 3.
                val textImage = when (attachments?.images?.size ?: 0) {
                    0 -> StringUtils.getString(R.string.fcm_photo)
                    1 -> StringUtils.getString(R.string.fcm_a_photo)
                    else -> String.format(
                        StringUtils.getString(
                            R.string.fcm_some_photo,
                            (attachments?.images?.size ?: 0)
                        )
                    )
                }
                setSpan(senderName, textImage)
            }

            3 -> {
                setSpan(senderName, StringUtils.getString(R.string.fcm_audio))
            }
            4 -> {
                setSpan(senderName, StringUtils.getString(R.string.fcm_video))
            }
            5 -> {
                setSpan(senderName, StringUtils.getString(R.string.fcm_first))
            }
            6 -> {
                // The checks run in order: a background change wins over a group-call invite. The
                // group or channel update text is used only when neither applies.
                setSpan(senderName, if (attachments?.updatedGroupBackground.isNotNull) {
                    StringUtils.getString(R.string.fcm_change_background)
                } else if (attachments?.callGroup?.invitedUins?.firstOrNull() != null) {
                    // Names the first invited uin; a uin that is not numeric or not in the
                    // database falls back to the generic someone string.
                    val invited = dbManager.getPartnerInfoById(attachments.callGroup?.invitedUins?.firstOrNull()?.toLongOrNull())?.getName ?: StringUtils.getString(R.string.fcm_invite_someone)
                    StringUtils.getString(R.string.fcm_invite_group_call, invited)
                } else {
                    // Only groupType 4 picks the channel wording; null and every other value pick
                    // the group wording.
                    if (groupType != 4) StringUtils.getString(R.string.fcm_update_group) else StringUtils.getString( R.string.fcm_update_channel)
                })
            }
            7 -> {
                // Uses the same rule: groupType 4 gives the unfollow text and any other value
                // gives the leave-group text.
                if (groupType != 4) setSpan(senderName, StringUtils.getString(R.string.fcm_leave_group)) else setSpan(senderName, StringUtils.getString(R.string.fcm_unfollow))
            }
            8 -> {
                setSpan(senderName, StringUtils.getString(R.string.fcm_reply))
            }
            10 -> {
                setSpan(senderName, StringUtils.getString(R.string.fcm_sticker))
            }
            12 -> {
                setSpan(senderName, StringUtils.getString(R.string.fcm_file))
            }
            14 -> {
                setSpan(senderName, StringUtils.getString(R.string.fcm_location))
            }
            // Any status other than 0, including null, shows the stop-sharing text.
            15 -> {
                // status 0: live location sharing started
                if (attachments?.liveLocation?.statusLiveLocation == 0) setSpan(senderName, StringUtils.getString(R.string.fcm_sharing_live_location)) else setSpan(senderName, StringUtils.getString(R.string.fcm_stop_live_location))
            }
            16 -> {
                setSpan(senderName, StringUtils.getString(R.string.fcm_incoming_group_call))
            }
            else -> {
                setSpan(senderName, StringUtils.getString(R.string.fcm_message))
            }
        }
    }

    /**
     * Gives the same mapping as getContent but drops the sender prefix for most types; mapToEntity
     * uses it for group type 3. Missed calls still append senderName, and type 7 still goes
     * through setSpan. Type 6 has no group-call invite case, and with no type 16 case that type
     * falls to the generic message string.
     */
    fun getContentWithoutSenderName(
        messageType: Int?,
        senderName: String? = null,
        content: String?,
        listMember: List<NeUser>?,
        attachments: NeAttachments?,
        groupType: Int?
    ): String? {
        return when (messageType) {
            0 -> {
                // Returns only the mention-resolved text; senderName plays no part for this type.
                AppUtils.getMentionContent(content ?: "", listMember ?: emptyList())
            }
            1 -> {
                // call status 3: missed call
                if (attachments?.call?.callStatus == 3) {
                    when (attachments?.call?.mediaType) {
                        1 -> {
                            SpanUtils().append(StringUtils.getString(R.string.fcm_call_voice_miss))
                                .setBold()
                                .append(" $senderName").create().toString()
                        }
                        2 -> {
                            SpanUtils().append(StringUtils.getString(R.string.fcm_call_video_miss))
                                .setBold()
                                .append(" $senderName").create().toString()
                        }
                        else -> {
                            SpanUtils().append(StringUtils.getString(R.string.fcm_call_unknown_miss))
                                .setBold()
                                .append(" $senderName").create().toString()
                        }
                    }
                } else {
                    // Any status other than 3, including null, gives the plain call text without a
                    // sender.
                    StringUtils.getString(R.string.fcm_call_you)
                }
            }
            2 -> {
                // Uses the same count rule as getContent: none gives generic, one gives singular,
                // more gives the plural formatted with the count.
                val textImage = when (attachments?.images?.size ?: 0) {
                    0 -> StringUtils.getString(R.string.fcm_photo)
                    1 -> StringUtils.getString(R.string.fcm_a_photo)
                    else -> String.format(
                        StringUtils.getString(
                            R.string.fcm_some_photo,
                            (attachments?.images?.size ?: 0)
                        )
                    )
                }
                textImage
            }

            3 -> StringUtils.getString(R.string.fcm_audio)
            4 -> StringUtils.getString(R.string.fcm_video)
            5 -> StringUtils.getString(R.string.fcm_first)
            6 -> {
                if (attachments?.updatedGroupBackground.isNotNull) {
                    StringUtils.getString(R.string.fcm_change_background)
                } else {
                    if (groupType != 4) StringUtils.getString(R.string.fcm_update_group) else StringUtils.getString(R.string.fcm_update_channel)
                }
            }
            7 -> {
                if (groupType != 4) setSpan(senderName, StringUtils.getString(R.string.fcm_leave_group)) else setSpan(senderName, StringUtils.getString(R.string.fcm_unfollow))
            }
            8 -> StringUtils.getString(R.string.fcm_reply)
            10 -> StringUtils.getString(R.string.fcm_sticker)
            12 -> StringUtils.getString(R.string.fcm_file)
            14 -> StringUtils.getString(R.string.fcm_location)
            15 -> if (attachments?.liveLocation?.statusLiveLocation == 0) StringUtils.getString(R.string.fcm_sharing_live_location) else StringUtils.getString( R.string.fcm_stop_live_location)
            else -> {
                StringUtils.getString(R.string.fcm_message)
            }
        }
    }

    /**
     * Returns "senderName: content" with the name segment marked bold by SpanUtils, or just
     * content when senderName is null. For example, "Ann" and "Photo" give "Ann: Photo". Calling
     * toString on the created span keeps only the characters.
     */
    private fun setSpan(senderName: String?, content: CharSequence): String {
        var spannableString: String? = null
        senderName?.let {
            spannableString = SpanUtils()
                .append("$senderName: ")
                .setBold()
                .append(content)
                .create().toString()
        }
        // This is reached only with a null senderName, because the let block above runs only for a
        // non-null name.
        if (spannableString == null) spannableString = content.toString()

        return spannableString ?: ""
    }

    /**
     * Builds a joined notice for a group and blocks the calling thread with runBlocking until the
     * registered-user flow completes. Fields are filled only when a token exists, a response is
     * ApiResponseSuccess and saveContact returns true. Otherwise the returned FcmNotification
     * keeps its defaults.
     */
    fun mapToEntity(domain: Group): FcmNotification {
        return FcmNotification().apply {
            runBlocking {
                // A null token skips the lookup entirely through the return@runBlocking at the end
                // of this block.
                preferencesHelperImpl.token?.let { token ->
                    domain.occupantUins?.firstOrNull { it != preferencesHelperImpl.getUserId }.toString()
                        .let { newUserId ->
                            Logger.e("get userId == $newUserId")
                            // Every emitted success is handled in turn, so a later success
                            // overwrites the fields set by an earlier one.
                            authRepository.getRegisteredUser(newUserId, token).collect { response ->
                                if (response is ApiResponseSuccess) {
                                    Logger.e("profile target == ${response.data}")
                                    // The device contact name, found by phone number, takes
                                    // priority over the registered full name when choosing the
                                    // shown name.
                                    val localName =
                                        AppUtils.getContactName(
                                            response.data?.phone,
                                            Utils.getApp()
                                        )
                                    // Marks the contact as registered and copies the id, phone,
                                    // names, profile URL and email from the response; an id that
                                    // is not numeric becomes null.
                                    val contact = DbContactEntity().apply {
                                        this.contactId = response.data?.id?.toLongOrNull()
                                        this.isRegistered = true
                                        this.contactPhone = response.data?.phone
                                        this.registerName = response.data?.full_name
                                        this.localName = localName
                                        this.contactProfileUrl = response.data?.profile_url
                                        this.contactEmail = response.data?.email
                                    }
                                    // Fields are filled only when the save reports true; any other
                                    // result leaves the notification unfilled for this emission.
                                    when (dbManager.saveContact(listOf(contact))) {
                                        true -> {
                                            // Falls back from the device contact name to the
                                            // registered full name, then to the unknown-user
                                            // string.
                                            val shownName = localName ?: contact.registerName ?: StringUtils.getString(R.string.unknown_user)
                                            this@apply.title = shownName
                                            this@apply.name = shownName
                                            this@apply.type = NotificationType.NOTIFICATION_TYPE_HAS_JOINED
                                            this@apply.group_id = domain.groupId
                                            this@apply.image = domain.avatar
                                            this@apply.group_type = domain.groupType
                                            // Inserts the app name into the has-joined template to
                                            // form the body.
                                            this@apply.content = String.format(
                                                StringUtils.getString(R.string.str_has_joined),
                                                com.pribelia.base.chat.android_utils.AppUtils.getAppName()
                                            )
                                            this@apply.MSenderUin = domain.ownerUin
                                        }
                                        else -> Unit
                                    }
                                }
                            }
                        }

                } ?: return@runBlocking
            }
        }
    }

}
