/*
 * Builds a database group row from a socket Group for the user identified by userID, mixing socket
 * fields with data already stored through DbManager. Mute and pin become per-user flags, and
 * member lists are copied. Pinned message ids, partner names, timeout and local background come
 * from the local database. The shared mini-member mapper is given this group's id before it maps
 * the received and seen lists. An optional current group call is mapped by the injected call
 * mapper.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.lite.R
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.database.message.DbSosMessageEntity
import com.pribelia.lite.entity.database.secret.DbSecret
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.local.db.DbManager

import javax.inject.Inject

class Group_SK_DB_Mapper @Inject constructor(
    private val miniMemberSkDbMapper: MiniMember_SK_DB_Mapper,
    private val currentGroupCallSkDbMapper: CurrentGroupCall_SK_DB_Mapper,
    private val dbManager: DbManager
) {
    fun mapSKToDBEntity(domain: Group, userID: Long): DbGroupEntity {
        val result = DbGroupEntity()

        result.groupId = domain.groupId.toString()
        result.groupName = domain.name
        result.groupAvatar = domain.avatar ?: ""
        result.groupType = domain.groupType
        result.groupLastMessageId = domain.lastMessageId
        result.groupDescription = domain.description
        result.groupBackground = domain.background
        // These flags are true only when userID appears in the matching list. A null list gives
        // false.
        result.isMute = domain.mutedUins?.contains(userID) ?: false
        result.isPin = domain.pinnedUins?.contains(userID) ?: false
        result.unreadMessageCount = domain.unreadMessage

        domain.administratorUins?.let { result.groupAdministrators.addAll(it) }
        result.groupOwnerId = domain.ownerUin

        domain.occupantUins?.let { result.groupMember.addAll(it) }
        domain.blockedUins?.let { result.groupBlocks.addAll(it) }

        // get group pin message
        result.groupId?.let {
            // Pinned message ids come from the local store for this group id, not from the socket
            // object. A null or empty result leaves the list unchanged.
            dbManager.getMessagePin(it)?.let { messageIds ->
                if (messageIds.isNotEmpty()) {
                    result.groupListPinMessageId.addAll(messageIds)
                }
            }
        }

        // This must run before both mapFromDomainList calls, because the injected mapper keeps
        // groupId as state it reads while mapping.
        miniMemberSkDbMapper.groupId = result.groupId.toString()
        domain.receivedList?.let {
            result.groupReceives.addAll(miniMemberSkDbMapper.mapFromDomainList(it))
        }
        domain.seenList?.let {
            result.groupSeens.addAll(miniMemberSkDbMapper.mapFromDomainList(it))
        }

        val listContact: List<DbContactEntity>? =
            dbManager.getPartnerInfoByIds(result.groupMember.toTypedArray())
        val names: String? = listContact?.joinToString { it.getName.orEmpty() }

        // The names are joined with the default ", " separator. The fallback is used only when the
        // lookup returns null; an empty contact list gives an empty string.
        result.getPartnersName = names ?: StringUtils.getString(R.string.unknown_user)

        result.dbSecret =
            domain.secrets?.firstOrNull { it.uin != userID }?.let { secret ->
                DbSecret().apply {
                    // Only the first secret whose uin differs from userID is copied. If there is
                    // no such secret, or secrets is null, dbSecret is null.
                    uin = secret.uin
                    groupId = result.groupId.toString()
                    device_id = secret.device_id
                    identity_key = secret.identity_key
                    base_key = secret.base_key
                    one_time_pre_key = secret.one_time_pre_key
                }
            }

        // get time out and local background for group
        dbManager.getGroupById(result.groupId)?.let {
            // These values are kept from the row already stored for this group. If no row exists,
            // the defaults of the new entity remain.
            result.timeOut = it.timeOut
            result.groupLocalBackground = it.groupLocalBackground
        }

        domain.lastSosMessages?.forEach {
            result.lastSosMessages.add(
                DbSosMessageEntity().apply {
                    // Only the message id and requester are carried over for each SOS message.
                    messageId = it.messageId
                    requestUin = it.requestUin
                }
            )
        }

        domain.currentGroupCall?.let {
            result.dbCurrentGroupCall = currentGroupCallSkDbMapper.mapToEntity(it)
        }

        return result
    }
}
