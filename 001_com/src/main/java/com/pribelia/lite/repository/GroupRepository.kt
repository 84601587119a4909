/*
 * A singleton repository that sits between callers and three things: the local database in
 * DbManager, the socket and FCM mappers, and the group chat REST service. Incoming socket Group
 * and Message objects are mapped to DB entities and saved. DB entities are mapped to the UI types
 * NeGroup, NeMessage, NeUser and NeMedia on the way out. Remote calls are wrapped by
 * makeNormalApiCall and emitted once from a cold Flow that runs on postExecutionThread.io. Several
 * methods change a DbGroupEntity in place and write it back. The current user's id from
 * preferencesHelperImpl decides message statuses and seen markers.
 */
package com.pribelia.lite.repository

import androidx.annotation.Keep
import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.network.ApiResponse
import com.pribelia.base.chat.network.BaseRepository
import com.pribelia.lite.R
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.database.group.DbMiniMemberEntity
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.entity.database.secret.DbSecret
import com.pribelia.lite.entity.fcm.FcmNotification
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.entity.socket.Secret
import com.pribelia.lite.entity.ui.group.NeGroup
import com.pribelia.lite.entity.ui.media.NeMedia
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.hilt.executor.PostExecutionThread
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.mapper.Fcm_Local_Mapper
import com.pribelia.lite.mapper.Group_DB_UI_Mapper
import com.pribelia.lite.mapper.Group_SK_DB_Mapper
import com.pribelia.lite.mapper.Media_DB_UI_Mapper
import com.pribelia.lite.mapper.Message_DB_UI_Mapper
import com.pribelia.lite.mapper.Message_SK_DB_Mapper
import com.pribelia.lite.mapper.NeMessage_Message_Mapper
import com.pribelia.lite.mapper.User_DB_UI_Mapper
import com.pribelia.lite.mapper.User_SK_DB_Mapper
import com.pribelia.lite.network.model.response.ImageBackgroundResponse
import com.pribelia.lite.network.model.response.InfoGroupResponse
import com.pribelia.lite.network.model.response.MediaInGroupResponse
import com.pribelia.lite.network.model.response.PartnerInfo
import com.pribelia.lite.network.remote.GroupChatService
import com.pribelia.lite.util.FileUtils
import com.pribelia.lite.util.TimerSupport
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Dependencies come in through the constructor, and groupChatService is the only one exposed
 * outside the class.
 */
@Keep
@Singleton
class GroupRepository @Inject constructor(
        val groupChatService: GroupChatService,

        private val userSkDbMapper: User_SK_DB_Mapper,
        private val userDbUiMapper: User_DB_UI_Mapper,
        private val neMessageMessageMapper: NeMessage_Message_Mapper,
        private val messageSkDbMapper: Message_SK_DB_Mapper,
        private val groupSkDbMapper: Group_SK_DB_Mapper,
        private val groupDbUiMapper: Group_DB_UI_Mapper,
        private val mediaDbUiMapper: Media_DB_UI_Mapper,
        private val messageDbUiMapper: Message_DB_UI_Mapper,
        private val postExecutionThread: PostExecutionThread,
        private val preferencesHelperImpl: PreferencesHelperImpl,
        private val dbManager: DbManager,
        private val fcmLocalMapper: Fcm_Local_Mapper,
        private val jsonSerializer: JsonSerializer
) : BaseRepository() {

    suspend fun removeGroupByGroupId(groupId: String?) {
        dbManager.removeGroup(groupId)
    }

    /**
     * Returns whatever entity dbManager hands back after the mute change, or null.
     */
    suspend fun updateMuteGroupById(groupId: Long, isMute: Boolean): DbGroupEntity? {
        return dbManager.updateMuteGroupById(groupId, isMute)
    }

    suspend fun updatePinGroupById(groupId: Long, isPin: Boolean): Boolean? {
        return dbManager.updatePinGroupById(groupId, isPin)
    }

    suspend fun saveListPartner(listPartnerInfo : List<PartnerInfo>){
        dbManager.savePartnerInfoListToDb(userSkDbMapper.mapSKToDBList(listPartnerInfo))
    }

    /**
     * Non-suspending lookup, also used by getTimeOutForSecretChat, so it can be called outside a
     * coroutine.
     */
    fun getGroupDbById(groupId: String?): DbGroupEntity? {
        return dbManager.getGroupById(groupId)
    }

    /**
     * Suspending lookup used by addListAdmins and removedAdmin; a null result makes both return
     * null before anything is saved.
     */
    suspend fun getGroupDBUsingId(groupId: String?): DbGroupEntity? {
        return dbManager.getGroupUsingId(groupId)
    }

    suspend fun getLiveLocationMessageInGroup(groupId: String?) = dbManager.getLiveLocationMessageInGroup(groupId)

    /**
     * No groups are passed in, so the mapper obtains the group list on its own.
     */
    suspend fun getListGroupDb(): List<NeGroup> {
        return groupDbUiMapper.mapFromDbToUIGroupList()
    }

    /**
     * The whole user list is read and logged on each call before mapping. The mapped entity is not
     * saved, unlike in saveGroupToDB.
     */
    fun convertToNeGroup(group:Group):NeGroup{
        Logger.e("convertToNeGroup=="+dbManager.getAllUser().toList())
        val entity = groupSkDbMapper.mapSKToDBEntity(group, preferencesHelperImpl.getUserId)
        return groupDbUiMapper.mapFromDbToUIGroup(entity)
    }
    fun convertNeMessageToMessage(neMessage : NeMessage):Message{
        return neMessageMessageMapper.mapFromEntity(neMessage)
    }

    fun convertDBToNeGroup(dbGroupEntity: DbGroupEntity):NeGroup{
        return groupDbUiMapper.mapFromDbToUIGroup(dbGroupEntity)
    }

    /**
     * Maps with the current user's id and then saves. Returns null when dbManager returns null,
     * otherwise the UI form of the entity dbManager returned.
     */
    suspend fun saveGroupToDB(group: Group) :NeGroup?{
        val entity = groupSkDbMapper.mapSKToDBEntity(group, preferencesHelperImpl.getUserId)
        return dbManager.saveGroupToDB(entity)?.let {
            groupDbUiMapper.mapFromDbToUIGroup(it)
        }
    }

    suspend fun saveGroupToDB(dbGroupEntity: DbGroupEntity) {
        dbManager.saveGroupToDB(dbGroupEntity)
    }


    /**
     * Builds an unsaved, unencrypted placeholder message marked temporary, with type 0 and the
     * text from the secret_waiting_for_accept resource.
     */
    fun createTempLastSecretMessage(groupId: String) : DbMessageEntity {
        val msg = DbMessageEntity()
        val currentTime = TimerSupport.nowNano()
        // The id is one above the creation time, so if nowNano gives 1000 the id is "1001" and
        // messageCreatedAt is 1000.
        msg.messageId = (currentTime+1).toString()
        msg.messageGroupId = groupId
        msg.messageContent = StringUtils.getString(R.string.secret_waiting_for_accept)
        msg.messageType = 0
        msg.messageCreatedAt = currentTime
        msg.isEncrypted = false
        msg.isTemp = true
        return msg
    }

    suspend fun removeTempMessageByGroupId(groupId: String?) {
            dbManager.removeTempMessageByGroupId(groupId)
    }

    /**
     * Without a lastMessage nothing is written. For my own message, a senderUin that is missing or
     * not numeric counts as someone else's and takes the first branch.
     */
    suspend fun saveMessageToDB(group: Group) {
        val myId = preferencesHelperImpl.getUserId
        group.lastMessage?.let { message ->
            val status =
                    if(message.senderUin?.toLongOrNull() != myId) {
                        // For a message from someone else, compare it with the message id in my
                        // own entry of seenList. For example, a marker of 120 against message
                        // 125 gives 4, and a marker of 125 or higher gives 5. With no entry for me
                        // the marker is 0, so any positive id gives 4.
                        val seenUser = group.seenList?.firstOrNull {it.uin == myId}
                        val seenId = seenUser?.messageId?.toLongOrNull() ?: 0L
                        val msgId = message.messageId?.toLongOrNull() ?: 0L
                        if(seenId < msgId) {
                            4L
                        }
                        else {
                            5L
                        }
                    }
                    else {
                        // For my own message: status 2 if any other member's marker is at or past
                        // the message id, otherwise 1. With message 125, a marker of 130 gives 2
                        // and a marker of 100 gives 1. Missing ids count as 0, so a message with
                        // no numeric id gets 2 whenever any other member has an entry.
                        val seenUser = group.seenList?.firstOrNull { it.uin != myId && (it.messageId?.toLongOrNull() ?: 0L) >= (message.messageId?.toLongOrNull() ?: 0L)}
                        if(seenUser != null) {
                            2L
                        }
                        else {
                            1L
                        }
                    }
            // The mapped entity keeps a status of 3 unchanged; any other status is replaced by the
            // value computed above before syncMessage.
            val latestMessage = messageSkDbMapper.mapToEntity(message)
            // Set on the entity: on the socket message the mapper reads 4 as deleted.
            if (latestMessage.messageStatus != 3L) latestMessage.messageStatus = status
            dbManager.syncMessage(latestMessage)
        }
    }

    suspend fun deleteMessage(groupId: String) {
        dbManager.deleteMessageByGroupId(groupId)
    }


    /**
     * Nothing runs until the flow is collected. Each collection calls the service once and emits a
     * single ApiResponse from makeNormalApiCall.
     */
    suspend fun getGroupInfoById(groupId: Long): Flow<ApiResponse<InfoGroupResponse>> {
        return flow {
            emit(makeNormalApiCall { groupChatService.getGroupInfoById(groupId) })
        }.flowOn(postExecutionThread.io)
    }

    /**
     * Same single-emission pattern; mediaMap is handed to the service as is.
     */
    suspend fun getMediaByGroupId(mediaMap: HashMap<String, String>): Flow<ApiResponse<List<MediaInGroupResponse>>> {
        return flow {
            emit(makeNormalApiCall { groupChatService.getMediaByGroupId(mediaMap) })
        }.flowOn(postExecutionThread.io)
    }

    suspend fun getMediaDetailByGroupId(mediaMap: HashMap<String, String>): Flow<ApiResponse<MediaInGroupResponse>> {
        return flow {
            emit(makeNormalApiCall { groupChatService.getMediaDetailByGroupId(mediaMap) })
        }.flowOn(postExecutionThread.io)
    }

    /**
     * Null when the database has no media for the uid.
     */
    fun getMediaByUid(uid: String): NeMedia? {
        return dbManager.getMediaByUid(uid)?.let { mediaDbUiMapper.mapFromEntity(it) }
    }
    /**
     * Makes sure the group's seen list has an entry for the current user pointing at
     * groupLastMessageId, then writes the list back. Nothing happens when the group is not found.
     */
    fun clearGroupMessageCountAndUpdateSeenStatus(groupId: String?) {
        val group = dbManager.getGroupById(groupId)
        group?.let { dbGroupEntity: DbGroupEntity ->
            val listGroupSeen = dbGroupEntity.groupSeens
            // An empty list and a list without my entry both end up with one new entry added.
            if (listGroupSeen.size > 0) {
                val members = listGroupSeen.filter { it.uin == preferencesHelperImpl.getUserId }
                if (members.isEmpty()) {
                    val member = DbMiniMemberEntity()
                    // The key is the plain string join of group id and user id, so group "42" and
                    // user 7 give "427".
                    member.key =(groupId + preferencesHelperImpl.getUserId)
                    member.uin =preferencesHelperImpl.getUserId
                    member.messageId = dbGroupEntity.groupLastMessageId
                    listGroupSeen.add(member)
                } else{
                    // Every entry with my uin is moved to the last message, so duplicate entries
                    // for me stay equal.
                    listGroupSeen.forEach {
                        if (it.uin == preferencesHelperImpl.getUserId){
                            it.messageId = dbGroupEntity.groupLastMessageId
                        }
                    }
                }
            } else{
                val member = DbMiniMemberEntity()
                member.key =(groupId + preferencesHelperImpl.getUserId)
                member.uin =preferencesHelperImpl.getUserId
                member.messageId = dbGroupEntity.groupLastMessageId
                listGroupSeen.add(member)
            }
            dbManager.updateGroupMessageSeen(
                dbGroupEntity.groupId,
                preferencesHelperImpl.getUserId,
                listGroupSeen
            )
        }
    }

    /**
     * Copies the key fields of the socket Secret into a new DbSecret that replaces any earlier
     * one. It then saves the group and returns the same instance that was passed in.
     */
    fun updateSecretGroup(group: DbGroupEntity, secret: Secret): DbGroupEntity {
        val dbSecret = DbSecret()
        dbSecret.uin= secret.uin
        dbSecret.groupId= group.groupId.toString()
        dbSecret.device_id = secret.device_id
        dbSecret.identity_key = secret.identity_key
        dbSecret.base_key = secret.base_key
        dbSecret.one_time_pre_key = secret.one_time_pre_key
        group.dbSecret = dbSecret
        dbManager.updateGroupEntity(group)
        return group
    }

    /**
     * Changes the caller's entity and saves it; the change is visible to anyone holding that
     * object.
     */
    fun saveTimeOutForSecretChat(group: DbGroupEntity, timeOut: Int) {
        group.timeOut = timeOut
        dbManager.updateGroupEntity(group)
    }

    /**
     * 0 when no group is found for the id.
     */
    fun getTimeOutForSecretChat(groupId: String?): Int {
        return getGroupDbById(groupId)?.timeOut ?: 0
    }

    suspend fun updateBlockUsers(blockedIds: List<Long>, groupId: Long): DbGroupEntity? {
        return dbManager.blockUserToDb(blockedIds, groupId)
    }

    suspend fun updateUnblockUsers(blockedIds: List<Long>, groupId: Long): DbGroupEntity? {
        return dbManager.unblockUserToDb(blockedIds, groupId)
    }

    /**
     * Removes the per-message secret folder for each message stored in the group.
     */
    fun deleteEncryptedFilesInGroup(groupId: String?) {
        Logger.e("deleteEncryptedFilesInGroup: $groupId")
        val messages = dbManager.getMessageByGroupId(groupId)
        for (message in messages) {
            deleteEncryptedFilesInMessage(message.messageId)
        }
    }

    fun deleteEncryptedFilesInMessage(messageId: String?) {
        Logger.e("deleteEncryptedFilesInMessage: $messageId")
        // The folder's contents are cleared first, then the path itself is deleted.
        com.pribelia.base.chat.android_utils.FileUtils.deleteAllInDir("${FileUtils.secretFolderPath}/$messageId")
        com.pribelia.base.chat.android_utils.FileUtils.delete("${FileUtils.secretFolderPath}/$messageId")
    }

    fun getUserById(uid: Long): NeUser? {
        return dbManager.getPartnerInfoById(uid)?.let { userDbUiMapper.mapFromEntity(it) }
    }

    /**
     * Null when the database has no one-to-one group with this user.
     */
    fun getGroupOneToOneByUserId(userId: Long) : NeGroup? {
        return dbManager.getGroupOneToOneByUserId(userId)?.let {
            groupDbUiMapper.mapFromDbToUIGroup(it)
        }
    }

    fun isMute(groupId: String) : Boolean {
        return dbManager.checkIsMute(groupId)
    }

    fun deleteAllMediaByGroupId(groupId: Long) {
        dbManager.deletedListMediaOfGroup(groupId)
    }

    /**
     * Appends the ids of users that have one, without checking for duplicates. An id that is
     * already an admin is added a second time. The group's own list is changed in place before it
     * is saved.
     */
    suspend fun addListAdmins(groupId: Long, addListAdmin: List<NeUser>): NeGroup? {
        val group = getGroupDBUsingId(groupId.toString()) ?: return null
        Logger.d("add admin: before save - size = ${group.groupAdministrators.size}")
        val list = group.groupAdministrators
        list.addAll(addListAdmin.mapNotNull { it.id })
        dbManager.saveGroupToDB(group)
        val groupUI = groupDbUiMapper.mapFromDbToUIGroup(group)
        Logger.d("add admin: after save - size = ${group.groupAdministrators.size}")
        return groupUI
    }

    /**
     * Removes one occurrence of the id if it is present. The group is saved and mapped either way.
     */
    suspend fun removedAdmin(groupId: Long, removeAdminId: Long): NeGroup? {
        val group = getGroupDBUsingId(groupId.toString()) ?: return null
        Logger.d("remove admin: before save - ${group.groupAdministrators.size}")
        if (group.groupAdministrators.contains(removeAdminId)) {
            group.groupAdministrators.remove(removeAdminId)
        }
        dbManager.saveGroupToDB(group)
        val groupUI = groupDbUiMapper.mapFromDbToUIGroup(group)
        Logger.d("remove admin: after save  $removeAdminId, size = ${group.groupAdministrators.size}")
        return groupUI
    }

    /**
     * Maps the socket group to a notification entity and serializes it to JSON as FcmNotification.
     */
    fun mapGroupToFcm(group: Group) : String? {
        return jsonSerializer.asJson(fcmLocalMapper.mapToEntity(group), FcmNotification::class.java)
    }

    suspend fun getChatBackgroundImages(): Flow<ApiResponse<ImageBackgroundResponse>> {
        return flow {
            emit(makeNormalApiCall { groupChatService.getChatBackgroundImages() })
        }.flowOn(postExecutionThread.io)
    }

    /**
     * Passes null and 50L to the paging query. asReversed gives a reversed view of the result, so
     * the UI gets the messages in the opposite order to the database.
     */
    fun getMessageByCreatedAt(groupId: String): List<NeMessage> {
        val listMessage =  dbManager.getPageMessageByCreateAt(groupId, null, 50L)
        return messageDbUiMapper.mapListMessages(listMessage.asReversed())
    }

   suspend fun getMessageUnreadForNotification(groupId : String): List<NeMessage> {
        // A null result from the database becomes an empty list.
        val messages = dbManager.getMessageByGroupIdForNotification(groupId) ?: return emptyList()
       // At most five messages are taken. Filtering happens after the cut, so fewer than five can
       // come back.
       val firstFiveItems = messages.take(5)
       // Status 5 is the value saveMessageToDB assigns once my seen marker has reached the
       // message. Those messages and my own are dropped here.
       val messageUnread = firstFiveItems.filter {  it.messageStatus != 5L && it.messageOwnerId != preferencesHelperImpl.getUserId }
        // The kept messages are copied in reverse order before mapping, so a database order of m3,
        // m2, m1 becomes m1, m2, m3.
        return messageDbUiMapper.mapListMessages( messageUnread.reversed())
    }

}
