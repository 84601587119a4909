/*
 * Turns stored group rows into UI group models, including a one-line preview of each group's last
 * message. mapFromDbToUIGroup resolves the owner, members, administrators and blockers through
 * DbManager lookups and the user mapper. It then builds the last-message preview with
 * getContentLastMessage, which picks a localized string by message type and rewrites mentions
 * through getMentionContent. mapFromDbToUIGroupList loads or receives a batch of rows and uses
 * their newest and oldest last-message times as a window for removing stale groups and adding
 * pending ones, then filters by the configured group types and sorts the result. The current user
 * id is cached in a field that both mapping paths refresh from preferences before they use it.
 */
package com.pribelia.lite.mapper

import android.annotation.SuppressLint
import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.util.isNotNull
import com.pribelia.lite.R
import com.pribelia.lite.entity.database.attachment.CallAttachment
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.mention.NeMentionPosition
import com.pribelia.lite.entity.ui.call.NeCallLog
import com.pribelia.lite.entity.ui.group.NeGroup
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.entity.ui.message.NeSosMessage
import com.pribelia.lite.entity.ui.secret.NePublicKey
import com.pribelia.lite.entity.ui.theme.NeBackground
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.repository.configs.GroupConfig
import com.pribelia.lite.util.AppUtils
import com.pribelia.lite.util.TimerSupport
import java.util.Locale
import java.util.regex.Pattern
import javax.inject.Inject

/**
 * Apart from the cached userId, all state lives in the injected collaborators, so one instance can
 * map groups repeatedly; every lookup of contacts and messages goes through DbManager.
 */
class Group_DB_UI_Mapper @Inject constructor(
   private val userDbUiMapper: User_DB_UI_Mapper,
   private val messageDbUiMapper: Message_DB_UI_Mapper,
   private val currentGroupCallSkDbMapper: CurrentGroupCall_SK_DB_Mapper,
   private val dbManager: DbManager,
   private val preferencesHelperImpl: PreferencesHelperImpl,
   private val jsonSerializer: JsonSerializer
) {


   /**
    * Current user's id. It is rewritten from preferences at the start of each group mapping and
    * each preview build, and compared against member, caller and message owner ids. It holds 0
    * until the first call.
    */
   private var userId = 0L

   /**
    * Builds one NeGroup from a row. The order matters because the last-message preview reads
    * members, owner and lastSosMessages, so those are filled before lastMessage is mapped. A
    * contact or message id that DbManager cannot resolve leaves the matching property null rather
    * than failing.
    */
   @SuppressLint("MissingPermission")
   fun mapFromDbToUIGroup(entity: DbGroupEntity, partners: List<NeUser>? = null) = NeGroup().apply {
      userId = preferencesHelperImpl.getUserId
      id = entity.groupId
      mute = entity.isMute
      isPin = entity.isPin
      unReadCount = entity.unreadMessageCount
      type = entity.groupType
      mine = userId
      description = entity.groupDescription

      owner = dbManager.getPartnerInfoById(entity.groupOwnerId)?.let { userDbUiMapper.mapFromEntity(it) }
      background = convertToNeBackground(entity.groupBackground)
      localBackground = convertToNeBackground(entity.groupLocalBackground)
      administrators = getListMember(entity.groupAdministrators)?.let { userDbUiMapper.mapFromEntityList(it) }
      members = getListMember(entity.groupMember)?.let { userDbUiMapper.mapFromEntityList(it) }
      // Only the current user's own member entry is flagged online; no other member's flag is
      // changed here.
      members?.firstOrNull { it.id == userId }?.run { isOnline = true }
      blockers = getListMember(entity.groupBlocks)?.let { userDbUiMapper.mapFromEntityList(it) }
      // Copied field by field from the stored secret; with no stored secret the key stays null.
      partnerPublicKey = entity.dbSecret?.let {
         NePublicKey().apply {
            pUin = it.uin
            pDeviceId = it.device_id
            pIdentityKey = it.identity_key
            pBaseKey = it.base_key
            pOneTimePreKey = it.one_time_pre_key
         }
      }
      // Only the message id and requesting uin are kept; a non-empty list later switches
      // live-location previews to the SOS texts.
      lastSosMessages = entity.lastSosMessages.map {
         NeSosMessage().apply {
            messageId = it.messageId
            requestUin = it.requestUin
         }
      }

      lastMessage = dbManager.getMessageById(entity.groupLastMessageId)?.let {
         messageDbUiMapper.mapFromEntity(it).apply {
            // True whenever the mapped attachment carries a group call, whatever the message type.
            groupCallLastMessage = isNotNull(attachment?.callGroup)
            // The prefix uses the name of the member whose id equals the group owner's id, then
            // the owner's own display name, then the unknown-user text, and it ends with a colon,
            // giving "<name>:".
            val memberName = members?.firstOrNull { member -> member.id == owner?.id }?.getDisplayName
            val displayName = memberName ?: owner?.getDisplayName ?: StringUtils.getString(R.string.unknown_user)
            senderName = "${displayName}:"
            // Group type 1 with message type 5 gets its own text naming the other side: the
            // sender's name when someone else sent it, or the first member who is not the sender
            // when the current user sent it.
            content = if (entity.groupType == 1 && it.messageType == 5) {
               val partnerOfSecretChat = if (it.messageOwnerId != userId) {
                  members?.firstOrNull { member -> member.id == it.messageOwnerId }?.getDisplayName
                     ?: StringUtils.getString(R.string.unknown_user)
               } else {
                  members?.firstOrNull { member -> member.id != it.messageOwnerId }?.getDisplayName
                     ?: StringUtils.getString(R.string.unknown_user)
               }

               // The owner variant of the string is used when the current user sent the message,
               // otherwise the partner variant; the name is passed as the format argument.
               val stringId = if (it.messageOwnerId == userId) R.string.message_first_created_secret_Chat_owner else R.string.message_first_created_secret_Chat_partner

               AppUtils.getSpannedText(
                  StringUtils.getString(
                     stringId, partnerOfSecretChat
                  )
               ).toString()
            } else {
               // All other previews come from getContentLastMessage; a null result, such as a call
               // message with no call attachment, falls back to the blank string.
               getContentLastMessage(members, this, !lastSosMessages.isNullOrEmpty(), entity.groupType) ?: StringUtils.getString(
                  R.string.blank
               )
            }
         }
      }
      // Pinned ids whose message is no longer in the database are dropped; with no pinned ids the
      // property keeps its default.
      if (entity.groupListPinMessageId.isNotEmpty()) {
         pinListMessage = entity.groupListPinMessageId.mapNotNull {
            dbManager.getMessageById(it)
         }.map {
            messageDbUiMapper.mapFromEntity(it)
         }
      }

      // Types 2 and 4 show the stored name and avatar. Any other type takes its name, avatar and
      // online state from the first member who is not the current user, and keeps the defaults
      // when there is no such member.
      if (entity.groupType == 2 || entity.groupType == 4) {
         this.name = entity.groupName
         this.avatar = entity.groupAvatar
      } else {
         members?.firstOrNull { it.id != userId }?.run {
            this@apply.name = getDisplayName
            this@apply.avatar = getDisplayAvatar
            this@apply.online = isOnline ?: false
         }
      }

      timeOut = entity.timeOut
      // The current call is mapped only when one is stored; otherwise currentGroupCall keeps its
      // default.
      entity.dbCurrentGroupCall?.let {
         currentGroupCall = currentGroupCallSkDbMapper.mapFromEntity(it)
      }
   }

   /**
    * Maps a page of groups. When listGroup is null, the page is read from DbManager using
    * groupConfig and isLoadWithPaging.
    */
   suspend fun mapFromDbToUIGroupList(
      listGroup: List<DbGroupEntity>? = null, listContact: List<DbContactEntity>? = null, groupConfig: GroupConfig? = null, isLoadWithPaging: Boolean? = false
   ): List<NeGroup> {
      val listNeGroup: MutableList<NeGroup> = mutableListOf()

      val listDbGroup: MutableList<DbGroupEntity> =
         (if (isNotNull(listGroup)) listGroup else dbManager.getPageGroupByLastMessage(groupConfig, isLoadWithPaging)) as MutableList<DbGroupEntity>
      if (isNotNull(listDbGroup)) {
         // Last-message times are sorted newest first, with 0 for a group whose last message is
         // missing. For example, [900, 500, 0] gives a start of 900 and an end of 0.
         val listOrderMessageCreatedAt = listDbGroup.map { dbGroup ->
            dbManager.getMessageById(dbGroup.groupLastMessageId)?.messageCreatedAt ?: 0L
         }.sortedBy { it }.reversed()
         // On the first page (index 0), the window's upper bound is TimerSupport.nowNano instead
         // of the newest loaded time; endList is always the oldest loaded time.
         val startList = if (groupConfig?.index == 0) TimerSupport.nowNano() else listOrderMessageCreatedAt.first()
         val endList = listOrderMessageCreatedAt.last()
         // remove deleted group
         if (isNotNull(listGroup)) {
            val listGroupId = listGroup!!.map { it.groupId }
            dbManager.removeDeletedGroup(listGroupId, startList, endList)
         }
         // get extra group
         listDbGroup.addAll(dbManager.getNonAcceptSecretGroups(startList, endList))
      }

      // Contacts are mapped once per call, from listContact when it is given and otherwise from
      // the registered contacts in the database, and the same list goes to each group mapping.
      val listPartners: List<NeUser> = if (isNotNull(listContact)) userDbUiMapper.mapFromEntityList(listContact!!) else userDbUiMapper.mapFromEntityList(dbManager.getListContactRegistered())

      listDbGroup.forEach { dbGroup ->
         if (groupConfig?.groupTypes != null) {
            // When group types are configured, a row whose type is not in the list is skipped.
            // This also applies to the rows added from the window.
            if (groupConfig.groupTypes?.any { match -> match == dbGroup.groupType } != true) return@forEach
         }
         listNeGroup.add(mapFromDbToUIGroup(dbGroup, listPartners))
      }

      // Groups are sorted ascending by pin flag, then by last-message time, and the result is
      // reversed. Pinned groups therefore come first, and newer ones lead within each part. Groups
      // without a last message land after the dated ones in their part. Ids that parse to 0 are
      // removed, while null or non-numeric ids are kept.
      return listNeGroup.sortedWith(compareBy({ it.isPin }, { it.lastMessage?.createAt })).filter { it.id?.toLongOrNull() != 0L }.reversed()
   }

   /**
    * Returns the preview text for one message, or null when a call message has no call attachment.
    * The removed status 3 takes precedence over any message type.
    */
   private fun getContentLastMessage(
      listUser: List<NeUser>?, neMessage: NeMessage, isSos: Boolean, groupType: Int?
   ): String? {
      userId = preferencesHelperImpl.getUserId
      if (neMessage.status == 3L) {
         return StringUtils.getString(R.string.message_has_been_removed)
      }

      return when (neMessage.type) {
         0 -> {
            // Plain-text previews have their mention tokens replaced by names; null content is
            // treated as empty.
            getMentionContent(neMessage.content ?: "", listUser ?: emptyList())
         }

         2 -> {
            neMessage.attachment?.images?.let {
               // More than one image prefixes the count, for example "3 " plus the images text. One
               // image, or a missing or empty list, uses the single-image text.
               if (it.size > 1) "${it.size} ${StringUtils.getString(R.string.last_message_sent_images)}"
               else StringUtils.getString(R.string.last_message_sent_one_image)
            } ?: StringUtils.getString(R.string.last_message_sent_one_image)
         }

         1 -> {
            neMessage.attachment?.call?.let {
               val callLog = convertToNeCall(it)
               // The call counts as the user's own when callerId parses to the cached userId.
               // Success means exactly two accepted ids; otherwise the cancelled text is shown.
               // Media type 1 uses the plain call strings, 2 the video strings, and anything else
               // the blank string.
               val isMyCall = callLog.callerId?.toLongOrNull() == userId
               val callSuccess = callLog.acceptIds?.size == 2
               when (callLog.mediaType) {
                  1 -> {
                     when {
                        callSuccess -> {
                           when {
                              isMyCall -> {
                                 StringUtils.getString(R.string.message_call_outgoing_call)
                              }

                              else -> {
                                 StringUtils.getString(R.string.message_call_incoming_call)
                              }
                           }
                        }

                        else -> {
                           StringUtils.getString(R.string.message_cancel_call)
                        }
                     }
                  }

                  2 -> {
                     when {
                        callSuccess -> {
                           when {
                              isMyCall -> {
                                 StringUtils.getString(R.string.message_call_video_outgoing_call)
                              }

                              else -> {
                                 StringUtils.getString(R.string.message_call_video_incoming_call)
                              }
                           }
                        }

                        else -> {
                           StringUtils.getString(R.string.message_cancel_video)
                        }
                     }
                  }

                  else -> {
                     StringUtils.getString(R.string.blank)
                  }
               }
            }
         }

         3 -> {
            StringUtils.getString(R.string.last_message_audio)
         }

         4 -> {
            StringUtils.getString(R.string.last_message_video)
         }

         5 -> {
            StringUtils.getString(R.string.last_message_first_message)
         }

         6 -> {
            neMessage.attachment.let {
               when {
                  isNotNull(it?.callGroup) -> {
                     // A stoppedAt that is missing or not a number counts as 0, so such a call
                     // shows as ongoing; any positive value shows it as ended.
                     val stopGroupCallTimer = it?.callGroup?.stoppedAt?.toLongOrNull() ?: 0L
                     when {
                        stopGroupCallTimer > 0L -> {
                           StringUtils.getString(R.string.group_call_end_call)
                        }

                        else -> {
                           StringUtils.getString(R.string.group_call_ongoing_call)
                        }
                     }
                  }

                  // For timer updates, 0 picks the cleared texts and any other value is passed
                  // into the set texts, so 30 fills the timer slot with 30. The user's own variant
                  // passes the owner's name without the unknown-user fallback.
                  it?.updated_message_delete_timer != null -> {
                     if (it?.updated_message_delete_timer == 0) {
                        if (neMessage.owner?.id == userId) AppUtils.getSpannedText(
                           StringUtils.getString(
                              R.string.last_message_me_clear_time_out_of_secret_chat, neMessage.owner?.getDisplayName
                           )
                        ).toString()
                        else AppUtils.getSpannedText(
                           StringUtils.getString(
                              R.string.last_message_another_clear_time_out_of_secret_chat, neMessage.owner?.getDisplayName ?: StringUtils.getString(R.string.unknown_user)
                           )
                        ).toString()
                     } else {
                        if (neMessage.owner?.id == userId) AppUtils.getSpannedText(
                           StringUtils.getString(
                              R.string.last_message_me_set_time_out_of_secret_chat, neMessage.owner?.getDisplayName, it?.updated_message_delete_timer
                           )
                        ).toString()
                        else AppUtils.getSpannedText(
                           StringUtils.getString(
                              R.string.last_message_another_set_time_out_of_secret_chat,
                              neMessage.owner?.getDisplayName ?: StringUtils.getString(R.string.unknown_user),
                              it?.updated_message_delete_timer
                           )
                        ).toString()
                     }
                  }

                  // The checks run in order, so a group call or a timer change hides a background
                  // change in the same attachment. When none of them applies, the generic update
                  // text is chosen by groupType.
                  isNotNull(it?.updatedGroupBackground) -> {
                     StringUtils.getString(R.string.last_message_change_background)
                  }
                  else -> {
                     when (groupType) {
                        4 -> {
                           StringUtils.getString(R.string.last_message_update_channel)
                        }

                        else -> {
                           StringUtils.getString(R.string.last_message_update_group)
                        }
                     }
                  }
               }
            }
         }

         7 -> {
            // Group type 4 uses the unfollow text; every other type uses the left-group text.
            when (groupType) {
               4 -> {
                  StringUtils.getString(R.string.last_message_unfollow_channel)
               }

               else -> {
                  StringUtils.getString(R.string.last_message_left_group)
               }
            }
         }

         8 -> {
            StringUtils.getString(R.string.last_message_reply_message)
         }

         9 -> {
            StringUtils.getString(R.string.last_message_forward)
         }

         10 -> {
            StringUtils.getString(R.string.last_message_sticker)
         }

         12 -> {
            StringUtils.getString(R.string.last_message_file)
         }

         13 -> {
            // Screenshot notices use the own-user variant without a name when the current user is
            // the owner, and otherwise insert the owner's name.
            if (neMessage.owner?.id == userId) AppUtils.getSpannedText(StringUtils.getString(R.string.me_message_capture_screenshot)).toString()
            else AppUtils.getSpannedText(StringUtils.getString(R.string.message_capture_screenshot, neMessage.owner?.getDisplayName)).toString()
         }

         14 -> {
            StringUtils.getString(R.string.last_message_location)
         }

         15 -> {
            when {
               // isSos is true when the group has stored SOS messages. In that case, status 0 or 1
               // gives the share texts, and any other status, or a missing live location, gives
               // the stop texts.
               isSos -> {
                  neMessage.attachment?.liveLocation.let {
                     when (it?.statusLiveLocation) {
                        0, 1 -> {
                           if (neMessage.owner?.id == userId) StringUtils.getString(R.string.me_message_share_sos)
                           else StringUtils.getString(R.string.message_share_sos, neMessage.owner?.getDisplayName)
                        }

                        else -> {
                           if (neMessage.owner?.id == userId) StringUtils.getString(R.string.me_message_stop_sos)
                           else StringUtils.getString(R.string.message_stop_sos, neMessage.owner?.getDisplayName)
                        }
                     }
                  }
               }

               else -> {
                  StringUtils.getString(R.string.last_message_live_location)
               }
            }
         }
         else -> {
            // Types without a branch, such as 11, show the blank text.
            StringUtils.getString(R.string.blank)
         }
      }
   }

   private fun getMentionContent(input: String, neMembers: List<NeUser>): String {
      var inputMention = input.replace("@All", "@all")
      getNeMentionMembers(inputMention, neMembers).forEach { mention ->
         inputMention = inputMention.replaceFirst(mention.mentionId, mention.mentionName)
      }
      return inputMention
   }

   private fun getNeMentionMembers(input: String, neMembers: List<NeUser>): List<NeMentionPosition> {
      val mentionMembers: MutableList<NeMentionPosition> = ArrayList()
      // The all-mention search runs on a lowercased copy, so any casing of @all is found, and each
      // match text is recorded in lowercase.
      val patternMentionAll = Pattern.compile("@all")
      val matcherMentionAll = patternMentionAll.matcher(input.lowercase(Locale.ROOT))

      while (matcherMentionAll.find()) {
         val mentionText = matcherMentionAll.group()
         mentionMembers.add(NeMentionPosition(mentionText, matcherMentionAll.start(), isAll = true))
      }

      // Member mentions are @ followed by 15 or 16 digits. A longer digit run yields a match on
      // its first 16 digits, and shorter runs are ignored.
      val patternMentionMember = Pattern.compile("@([0-9]){15,16}")
      val matcherMentionMember = patternMentionMember.matcher(input)

      while (matcherMentionMember.find()) {
         val mentionText = matcherMentionMember.group()
         mentionMembers.add(NeMentionPosition(mentionText, matcherMentionMember.start()))
      }

      // Every all-mention is renamed to "@All"; each member token gets "@" plus the display name
      // of the member whose id matches its digits.
      mentionMembers.forEach { mention ->
         if (!mention.isAll) {
            val user = neMembers.firstOrNull { "@${it.id}" == mention.mentionId }
            mention.mentionName = "@${user?.getDisplayName}"
         } else mention.mentionName = "@All"

      }
      return mentionMembers
   }

   /**
    * Timestamps arrive as strings and are parsed to Long; a missing or non-numeric value becomes
    * null.
    */
   private fun convertToNeCall(callAttachment: CallAttachment): NeCallLog {
      return NeCallLog(
         callAttachment.callId,
         callAttachment.groupId,
         callAttachment.mediaType,
         callAttachment.callerUin,
         callAttachment.calleeUins,
         callAttachment.acceptedUins,
         callAttachment.startedAt?.toLongOrNull(),
         callAttachment.stoppedAt?.toLongOrNull(),
         connectedAt = callAttachment.connectedAt?.toLongOrNull()
      )
   }

   private fun convertToNeBackground(background: String?): NeBackground? {
      // Escaped quotes are unescaped before parsing, so a background stored as escaped JSON still
      // deserializes; a null input is passed straight to the serializer.
      return jsonSerializer.asObject(background?.replace("\\\"", "\""), NeBackground::class.java)
   }

   /**
    * Looks up all ids in one DbManager call; the result may be null, which leaves the caller's
    * list null.
    */
   private fun getListMember(listMemberIds: List<Long>): List<DbContactEntity>? {
      return dbManager.getPartnerInfoByIds(listMemberIds.toTypedArray())
   }
}
