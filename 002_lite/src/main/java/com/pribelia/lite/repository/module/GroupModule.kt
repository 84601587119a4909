/*
 * Produces a flow of group-list states, either read straight from the local database or fetched a
 * page at a time over the socket, then enriched, saved and read back. The shared set
 * localListGroup holds the groups emitted so far. A request for index 0 clears it, and later pages
 * add to it. The remote path compares each incoming group against this cache and makes a per-group
 * HTTP info call only when something differs. Partner online status is merged into contact rows
 * before they are saved, and clearData resets the cache.
 */
package com.pribelia.lite.repository.module

import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.util.isNotNull
import com.pribelia.base.chat.util.isNull
import com.pribelia.lite.define.SyncType
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.entity.ui.group.NeGroup
import com.pribelia.lite.hilt.executor.PostExecutionThread
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.mapper.Group_DB_UI_Mapper
import com.pribelia.lite.mapper.Group_SK_DB_Mapper
import com.pribelia.lite.mapper.Message_SK_DB_Mapper
import com.pribelia.lite.mapper.User_SK_DB_Mapper
import com.pribelia.lite.network.remote.GroupChatService
import com.pribelia.lite.repository.base.NetworkBoundRepository
import com.pribelia.lite.repository.base.State
import com.pribelia.lite.repository.configs.GroupConfig
import com.pribelia.lite.socket.IOSocket
import com.pribelia.lite.socket.request.ListGroupRequest
import retrofit2.Response
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

object GroupModule {

    /**
     * Shared mutable state of this singleton: written by both sync paths, read by isGroupUpdated
     * and syncRemoveRedundantGroup.
     */
    var localListGroup: MutableSet<NeGroup> = mutableSetOf()

    suspend fun provideGroupModule(
        ioSocket: IOSocket,
        groupChatService: GroupChatService,
        dbManager: DbManager,
        preferencesHelperImpl: PreferencesHelperImpl,
        groupSKDBMapper: Group_SK_DB_Mapper,
        groupDBUIMapper: Group_DB_UI_Mapper,
        messageSKDBMapper: Message_SK_DB_Mapper,
        postExecutionThread: PostExecutionThread,
        userSKDBMapper: User_SK_DB_Mapper,
        groupConfig: GroupConfig
    ): Flow<State<List<NeGroup>>> = when (groupConfig.groupType) {
        // Local-only path: maps database groups with no pending group or contact lists and emits a
        // single successLocal state.
        SyncType.LIST_SYNC_DB -> flow {
            val listGroup = groupDBUIMapper.mapFromDbToUIGroupList(null, null, groupConfig, true)
            emit(State.successLocal(listGroup))
            Logger.e("GroupModule LIST_SYNC_DB index: ${groupConfig.index} + listNeGroup size: ${listGroup.size}")

            // Index 0 is the first page, so the cache restarts there. Later pages append to what
            // earlier pages added.
            if (groupConfig.index == 0) localListGroup.clear()

            // When the mapped list fails isNotNull, the groups whose ids are still in the cache
            // are deleted from the database instead.
            if (listGroup.isNotNull())
                localListGroup.addAll(listGroup)
            else syncRemoveRedundantGroup(dbManager)
        }
        else -> {
            // These lists are captured by the repository object below, so saveRemoteData fills
            // them and fetchFromLocal maps them.
            val listPartnerInfo = dbManager.getAllUser()
            val listGroup = mutableListOf<DbGroupEntity>()
            val listUpdatePartnerInfo = mutableListOf<DbContactEntity>()
            val userId = preferencesHelperImpl.getUserId
            object :
                NetworkBoundRepository<List<NeGroup>, List<Group>>() {
                override suspend fun saveRemoteData(response: List<Group>) {
                    response.forEach { group ->
                        // Skip groups whose type is not in the configured filter
                        if (groupConfig.groupTypes != null && groupConfig.groupTypes?.any { it == group.groupType } == false)
                            return@forEach
                        // Loaded before branching so that its status can be carried onto the
                        // incoming last message in every branch.
                        val storedLastMessage = dbManager.getMessageById(group.lastMessageId)
                        // A non-null result means nothing compared has changed since the cached
                        // copy, so the socket data is saved without an HTTP call.
                        val cachedGroup = isGroupUpdated(localListGroup, group)
                        if (cachedGroup != null) {
                            syncStatusUser(
                                group,
                                listUpdatePartnerInfo,
                                listPartnerInfo,
                                userId
                            )
                            updateLastMessageStatus(storedLastMessage, group.lastMessage)
                            listGroup.add(groupSKDBMapper.mapSKToDBEntity(group, userId))
                            return@forEach
                        } else {
                            val groupInfo = groupChatService.getInfoGroup(
                                group.groupId.toString()
                            )
                            if (groupInfo.isSuccessful) {
                                // A null body drops this group from the batch entirely.
                                val infoGroupRes = groupInfo.body() ?: return@forEach
                                val lastMessage = infoGroupRes.lastMessage
                                // If the stored last message has status 3, the fetched message is
                                // not synced. Otherwise a stored status of 4 or 5 is copied onto
                                // it before it is mapped and saved.
                                if (lastMessage != null && storedLastMessage?.messageStatus != 3L) {
                                    updateLastMessageStatus(storedLastMessage, lastMessage)
                                    val message = messageSKDBMapper.mapToEntity(lastMessage)
                                    dbManager.syncMessage(message)
                                }
                                infoGroupRes.partnerInfos?.let { partnerInfoList ->
                                    listUpdatePartnerInfo.addAll(
                                        userSKDBMapper.mapSKToDBList(
                                            partnerInfoList
                                        )
                                    )
                                }
                                infoGroupRes.removedUsers?.let { removedUsersList ->
                                    listUpdatePartnerInfo.addAll(
                                        userSKDBMapper.mapSKToDBList(
                                            removedUsersList
                                        )
                                    )
                                }
                                // Partner rows added above are kept even when the group is null
                                // and skipped. For the fields set below, the socket list's values
                                // override the info response.
                                val remoteGroup = infoGroupRes.group ?: return@forEach
                                //update before save
                                remoteGroup.apply {
                                    statusList = group.statusList
                                    blockedUins = group.blockedUins
                                    description = group.description
                                    background = group.background
                                    lastSosMessages = group.lastSosMessages
                                    unreadMessage = group.unreadMessage
                                    occupantUins = group.occupantUins
                                }
                                syncStatusUser(group, listUpdatePartnerInfo, listPartnerInfo, userId)
                                listGroup.add(groupSKDBMapper.mapSKToDBEntity(remoteGroup, userId))
                            } else {
                                // On a failed info call, the socket group is saved as received.
                                Logger.e(groupInfo.message())
                                syncStatusUser(group, listUpdatePartnerInfo, listPartnerInfo, userId)
                                updateLastMessageStatus(storedLastMessage, group.lastMessage)
                                listGroup.add(groupSKDBMapper.mapSKToDBEntity(group, userId))
                            }
                        }
                    }

                    // Groups and partner rows are written in two batches after the whole page has
                    // been processed.
                    if (listGroup.isNotNull())
                        dbManager.saveListGroupToDB(listGroup)

                    if (listUpdatePartnerInfo.isNotNull())
                        dbManager.savePartnerInfoListToDb(listUpdatePartnerInfo)
                }

                override fun fetchFromLocal(): Flow<List<NeGroup>> = flow {
                    // For server sync with no saved groups, an empty list is emitted and the cache
                    // is left untouched.
                    if (groupConfig.groupType == SyncType.LIST_SYNC_SERVER && listGroup.isNull()) {
                        emit(listOf())
                        return@flow
                    } else {
                        val listUI =
                            groupDBUIMapper.mapFromDbToUIGroupList(
                                listGroup,
                                listUpdatePartnerInfo,
                                groupConfig,
                                true
                            )
                        emit(listUI)
                        // Same paging rule as the local path: page 0 replaces the cache and other
                        // pages extend it.
                        if (groupConfig.index == 0) localListGroup.clear()
                        localListGroup.addAll(listUI)
                        Logger.e("GroupModule LIST_SYNC_SERVER index: ${groupConfig.index} + SyncType: ${groupConfig.groupType} + listGroup size: ${listGroup.size} + listNeGroup: ${listUI.size}")
                        // Cleared after mapping so that a repeated read on this repository does
                        // not map the same batch twice.
                        listGroup.clear()
                    }
                }

                override suspend fun fetchFromRemote(): Response<List<Group>> {
                    // Requests up to 50 groups starting at groupConfig.index. The socket result is
                    // wrapped as a successful Response.
                    val listGroupRequest = ListGroupRequest(
                        userId.toString(),
                        groupConfig.sortBy,
                        groupConfig.index,
                        50
                    )
                    val response = ioSocket.getListGroup(listGroupRequest)
                    return Response.success(response)
                }
            }.asFlow().flowOn(postExecutionThread.io)
        }
    }

    /**
     * A stored status of 3 leaves the incoming message alone, and 4 or 5 overwrites its status.
     * For example, stored 5 with incoming 2 gives 5. A null stored message or any other status
     * changes nothing.
     */
    private fun updateLastMessageStatus(storedLastMessage: DbMessageEntity?, lastMessage: Message?) {
        when (val status = storedLastMessage?.messageStatus) {
            3L -> return
            4L, 5L ->
                lastMessage?.status = status
            else -> Unit
        }
    }

    /**
     * Returns early if there is no other occupant, no status entry for them, or no contact row.
     * The row is looked up first in the database list and then in the pending list. The updated
     * row is appended to the pending list even if it came from there, so duplicates are possible.
     */
    private fun syncStatusUser(
        group: Group,
        listUpdatePartnerUser: MutableList<DbContactEntity>,
        listPartnerInfo: List<DbContactEntity>,
        userId: Long
    ) {
        // Only single chats carry the partner's online status
        if (group.groupType == 3) {
            val remoteUid = group.occupantUins?.firstOrNull { it != userId } ?: return
            val statusUser = group.statusList?.firstOrNull { it.uin == remoteUid } ?: return
            val localPartner =
                listPartnerInfo.firstOrNull { it.contactId == remoteUid } ?: listUpdatePartnerUser.firstOrNull {
                    it.contactId == remoteUid
                } ?: return
            localPartner.apply {
                // An onlineStatus of 1 means online, and any other value marks the contact
                // offline.
                contactStatus = statusUser.onlineStatus == 1L
                // A lastSeenAt of 0 is replaced by the current time in seconds. For example,
                // 12_345_678 ms becomes 12_345.
                lastSeenAt = if (statusUser.lastSeenAt == 0L) Calendar.getInstance().timeInMillis / 1000L else statusUser.lastSeenAt
            }
            listUpdatePartnerUser.add(localPartner)
        }
    }

    /**
     * Finds the cached group with the same id and member count, then returns null at the first
     * compared field that differs. For example, the same id and members but an unread count of 2
     * locally against 3 remotely gives null, which triggers a full fetch.
     */
    fun isGroupUpdated(currentListGroup: Set<NeGroup>, remoteGroup: Group): NeGroup? {
        val localGroup = currentListGroup.firstOrNull {
            it.id?.toLongOrNull() == remoteGroup.groupId
                    && it.members?.size == remoteGroup.occupantUins?.size
        } ?: return null

        // With equal sizes already checked, containsAll confirms that the member ids match,
        // ignoring duplicates.
        if (remoteGroup.occupantUins?.containsAll(localGroup.listMemberId) != true)
            return null
        if (localGroup.lastMessage?.id != remoteGroup.lastMessage?.messageId)
            return null
        // Missing blocker lists count as zero, so a null list and an empty list compare as equal.
        if (localGroup.blockers?.size ?: 0 != remoteGroup.blockedUins?.size ?: 0)
            return null
        if (localGroup.name != remoteGroup.name)
            return null
        if (localGroup.avatar != remoteGroup.avatar)
            return null
        if (localGroup.description != remoteGroup.description)
            return null
        if (localGroup.unReadCount != remoteGroup.unreadMessage)
            return null
        return localGroup
    }

    suspend fun syncRemoveRedundantGroup(dbManager: DbManager) {
        // Deletes from the database every group whose id is currently in the cache.
        dbManager.removeListGroup(localListGroup.map {
            it.id
        }.toTypedArray())
    }

    fun clearData(){
        // Empties the cache, so the next sync rebuilds it from its first page onward.
        localListGroup.clear()
    }
}
