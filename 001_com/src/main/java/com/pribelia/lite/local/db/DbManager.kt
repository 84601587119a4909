/*
 * Keeps the app's local data in a Realm database: groups, messages, media, contacts, call logs,
 * stickers and the Signal store records of secret chats. Constructing the manager installs the
 * default Realm configuration, and every method then opens the default instance to read or write.
 * Writes run inside Realm transactions, several of them delegated to separate transaction objects
 * that receive this manager. The suspend variants wrap the work in a cancellable coroutine and hand
 * results back through its continuation, while the plain variants return directly on the calling
 * thread. The isShowLog flag is the only mutable state and only switches debug logging.
 */
package com.pribelia.lite.local.db

import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.util.isNotNull
import com.pribelia.base.chat.util.isNull
import com.pribelia.lite.entity.database.callog.DbCallEntity
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.contact.DbSearchContactEntity
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.database.group.DbMiniMemberEntity
import com.pribelia.lite.entity.database.media.DbMediaEntity
import com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.entity.database.secret.DbIdentityKey
import com.pribelia.lite.entity.database.secret.DbPreKeyStore
import com.pribelia.lite.entity.database.secret.DbSessionStore
import com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord
import com.pribelia.lite.entity.database.sticker.DBStickerListEntity
import com.pribelia.lite.entity.database.sticker.DbEmotionEntity
import com.pribelia.lite.entity.database.sticker.DbStickerEntity
import com.pribelia.lite.entity.database.sticker.StickerEntity
import com.pribelia.lite.extension.allSafe
import com.pribelia.lite.extension.deleteAll
import com.pribelia.lite.extension.deleteFirst
import com.pribelia.lite.extension.firstSafe
import com.pribelia.lite.repository.configs.GroupConfig
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmList
import io.realm.Sort
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import com.pribelia.base.chat.android_utils.FileUtils as BaseFileUtils
import com.pribelia.lite.util.FileUtils

class DbManager {
    private val TAG = "__RealmDBManager"

    private val REALM_DB_NAME = "SDKPribelia.realm"
    /**
     * Raising this number while deleteRealmIfMigrationNeeded is set makes Realm discard the stored
     * file and start empty instead of migrating it.
     */
    private val SCHEMA_VERSION = 1

    var isShowLog = false

    /**
     * Runs once per manager and must happen before any getDefaultInstance call in this class,
     * since every such call relies on the default configuration set here.
     */
    init {
        val config = RealmConfiguration.Builder()
            .name(REALM_DB_NAME)
            .schemaVersion(SCHEMA_VERSION.toLong())
            .deleteRealmIfMigrationNeeded()
            .build()
        Realm.setDefaultConfiguration(config)
    }

    /** Resumes [continuation] with [data]; the transaction objects hand their results back through it. */
    internal fun <T> returnData(continuation: CancellableContinuation<T>, data: T) {
        // The onCancellation lambda is empty, so cancelling the caller triggers no cleanup.
        continuation.resume(data) { }
    }

    //region GROUP

    suspend fun saveGroupToDB(dbGroupEntity: DbGroupEntity) = suspendCancellableCoroutine { continuation ->
        if (isShowLog)
            Logger.t(TAG)?.d("saveGroupToDB")

        // use closes the instance once the synchronous transaction returns; the coroutine is
        // resumed only through the continuation given to SaveGroupTransaction.
        Realm.getDefaultInstance().use {
            it.executeTransaction(SaveGroupTransaction(dbGroupEntity, this, continuation))
        }
    }

    fun saveListGroupToDB(listDbGroupEntity: List<DbGroupEntity>) {
        // Upserts the whole list in one transaction, so either all groups are written or none are.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { realmTransaction ->
                if (isShowLog) Logger.t(TAG)?.d("saveGroupDb==$listDbGroupEntity")
                realmTransaction.insertOrUpdate(listDbGroupEntity)
            }
        }
    }

    suspend fun removeListGroup(groupIds: Array<String?>) = suspendCancellableCoroutine<Boolean> { continuation ->
        Realm.getDefaultInstance().use { it.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                if (isShowLog)
                    Logger.t(TAG)?.d("removeListGroup")
                // not() before in selects every group whose id is absent from groupIds, so the
                // array lists the groups to keep. For example, with stored ids a, b and c and
                // groupIds [a, b], only c is removed.
                realm.where(DbGroupEntity::class.java)
                    .not()
                    .`in`("groupId", groupIds)
                    .findAll()
                    .run {
                        // Secret groups (type 1) without a secret are left out of the message/media cleanup
                        filter {
                            it.groupType != 1 || it.dbSecret != null
                        }.forEach { dbGroupEntity ->
                            getMessageByGroupId(dbGroupEntity.groupId)
                                .forEach { message ->
                                    message.messageId?.run {
                                        if (dbGroupEntity.groupType == 1) {
                                            // For secret groups, the message's directory under the
                                            // secret folder is emptied and then the path itself is
                                            // deleted, before the message's media and message rows
                                            // are removed.
                                            BaseFileUtils.deleteAllInDir(FileUtils.secretFolderPath + "/" + this)
                                            BaseFileUtils.delete(FileUtils.secretFolderPath + "/" + this)
                                        }
                                        removeMediaByMessageId(this)
                                        removeMessageByMessageId(this)
                                    }
                                }
                        }
                        // Acts on the unfiltered query result, so groups skipped by the filter
                        // above are still deleted.
                        deleteAllFromRealm()
                    }
                returnData(continuation, true)
            }
        }) }
    }

    suspend fun getGroupListToDb(): List<DbGroupEntity> {
        Realm.getDefaultInstance().use {
            if (isShowLog)
                Logger.t(TAG)?.d("getGroupListToDb")
            // sortedWith is stable, so the pin order sets the final order and the last-message
            // order only decides among groups it ranks equal.
            return allSafe(it.where(DbGroupEntity::class.java))
                .sortedWith(DbGroupLastMessageIdComparator())
                .sortedWith(DbGroupPinComparator())
        }
    }

    /**
     * Loads all groups of type 3 and returns the first whose member list contains partnerUin, or
     * null if none does.
     */
    fun findGroupByMember(partnerUin: Long) : DbGroupEntity? {
        Realm.getDefaultInstance().use {
            return allSafe(
                it.where(DbGroupEntity::class.java)
                    .equalTo("groupType", 3)
            ).find { group -> group.groupMember.contains(partnerUin) }
        }
    }

    fun getGroupById(groupId: String?): DbGroupEntity? {
        Realm.getDefaultInstance().use {
            if (isShowLog)
                Logger.t(TAG)?.d("getGroupById")
            return firstSafe(
                it.where(DbGroupEntity::class.java)
                    .equalTo("groupId", groupId)
            )
        }
    }

    suspend fun getGroupUsingId(groupId: String?) = suspendCancellableCoroutine<DbGroupEntity?> { continuation ->
        Realm.getDefaultInstance().use {
            if (isShowLog)
                Logger.t(TAG)?.d("getGroupById")
            // The result reaches the caller only through the continuation handed to
            // GetGroupUsingIdTransaction.
            it.executeTransactionAsync(GetGroupUsingIdTransaction(groupId, this, continuation))
        }
    }

    /**
     * Performs the same search as findGroupByMember, returning early on the first type-3 group
     * whose members include userId.
     */
    fun getGroupOneToOneByUserId(userId: Long): DbGroupEntity? {
        Realm.getDefaultInstance().use {
            if (isShowLog)
                Logger.t(TAG)?.d("getGroupOneToOneByUserId")
            allSafe(
                it.where(DbGroupEntity::class.java)
                    .equalTo("groupType", 3)
            ).forEach { dbGroupEntity ->
                if (dbGroupEntity.groupMember.contains(userId)) {
                    return dbGroupEntity
                }
            }
        }
        return null
    }

    /**
     * Inserts the group, or replaces the stored one with the same primary key.
     */
    fun updateGroupEntity(dbGroupEntity: DbGroupEntity) {
        return Realm.getDefaultInstance().use {
            if (isShowLog)
                Logger.t(TAG)?.d("updateGroupEntity")
            it.executeTransaction { realm ->
                realm.insertOrUpdate(dbGroupEntity)
            }
        }
    }

    /**
     * Deletes only the first group whose groupId matches.
     */
    fun deleteGroupById(groupId: String?) {
        return Realm.getDefaultInstance().use {
            if (isShowLog)
                Logger.t(TAG)?.d("deleteGroupById")
            it.executeTransaction { realm ->
                realm.where(DbGroupEntity::class.java).equalTo("groupId", groupId).deleteFirst()
            }
        }
    }

    suspend fun blockUserToDb(blockedIds: List<Long>, groupId: Long) = suspendCancellableCoroutine<DbGroupEntity?> { continuation ->
        Realm.getDefaultInstance().use { it.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                if (isShowLog)
                    Logger.t(TAG)?.d("blockUserToDb")
                // The Long groupId is matched through its toString form against the stored groupId
                // field; the ids not yet among the group's blocks are appended and the row is
                // rewritten. A detached copy is returned, since the instance closes after the
                // transaction.
                realm.where(DbGroupEntity::class.java).equalTo("groupId", groupId.toString()).findFirst()?.let { entity ->
                    entity.groupBlocks.addAll(blockedIds.filterNot { id -> id in entity.groupBlocks })
                    realm.insertOrUpdate(entity)
                    returnData(continuation, realm.copyFromRealm(entity))
                } ?: returnData(continuation, null)
            }
        }) }
    }

    suspend fun unblockUserToDb(blockedIds: List<Long>, groupId: Long) = suspendCancellableCoroutine<DbGroupEntity?> { continuation ->
        Realm.getDefaultInstance().use { it.executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                if (isShowLog)
                    Logger.t(TAG)?.d("unBlockUserToDb")
                firstSafe(
                    realm.where(DbGroupEntity::class.java)
                        .equalTo("groupId", groupId.toString())
                )?.let { entity ->
                    entity.groupBlocks.removeAll(blockedIds)
                    realm.insertOrUpdate(entity)
                    returnData(continuation, realm.copyFromRealm(entity))
                } ?: returnData(continuation, null)
            }
        }) }
    }

    /**
     * The caller stays suspended until the continuation passed to
     * UpdateLocalBackgroundGroupTransaction is resumed; the result is whatever that resume
     * supplies.
     */
    suspend fun updateLocalBackgroundGroup(groupId: Long?, localBackground: String): DbGroupEntity? {
        return suspendCancellableCoroutine { continuation ->
            if (isShowLog) {
                Logger.t(TAG)?.d("updateLocalBackgroundGroup")
            }
            // This instance is not wrapped in use, unlike in the read methods.
            Realm.getDefaultInstance()
                .executeTransaction(UpdateLocalBackgroundGroupTransaction(groupId, localBackground, this, continuation))
        }
    }

    suspend fun updateBackgroundGroup(groupId: Long?, background: String): DbGroupEntity? {
        return suspendCancellableCoroutine { continuation ->
            if (isShowLog) {
                Logger.t(TAG)?.d("updateBackgroundGroup")
            }
            Realm.getDefaultInstance().executeTransaction(UpdateBackgroundGroupTransaction(groupId, background, this, continuation))
        }
    }

    /**
     * The groupId is matched as a string against the groupId field. A missing group or a null
     * isMute gives false, so unknown groups count as unmuted.
     */
    fun checkIsMute(groupId: String?): Boolean {
        return Realm.getDefaultInstance().use { realm ->
            if (isShowLog) {
                Logger.t(TAG)?.d("checkIsMute")
            }
            val dbGroupEntity = realm.where(DbGroupEntity::class.java).equalTo("groupId", groupId).firstSafe()
            dbGroupEntity?.isMute ?: false
        }
    }

    suspend fun updateMuteGroupById(groupId: Long?, isMute: Boolean): DbGroupEntity? {
        return suspendCancellableCoroutine { continuation ->
            if (isShowLog) {
                Logger.t(TAG)?.d("updateMuteGroupById")
            }
            Realm.getDefaultInstance().executeTransaction(UpdateMuteGroupByIdTransaction(groupId, isMute, this, continuation))
        }
    }

    /**
     * Avatar and name default to null, so a caller can pass only the field it wants to change; how
     * nulls are applied is up to UpdateAvatarAndNameGroupByIdTransaction.
     */
    suspend fun updateAvatarAndNameGroupById(
        groupId: Long,
        avatar: String? = null,
        name: String? = null
    ): DbGroupEntity? {
        return suspendCancellableCoroutine { continuation ->
            if (isShowLog) {
                Logger.t(TAG)?.d("updateAvatarAndNameGroupById")
            }
            Realm.getDefaultInstance().executeTransaction(UpdateAvatarAndNameGroupByIdTransaction(groupId, avatar, name, this, continuation))
        }

    }

    /**
     * This returns a Boolean instead of the entity, with whatever value the transaction resumes
     * the continuation with.
     */
    suspend fun updatePinGroupById(groupId: Long?, isPin: Boolean): Boolean {
        return suspendCancellableCoroutine { continuation ->
            if (isShowLog) {
                Logger.t(TAG)?.d("updatePinGroupById")
            }
            Realm.getDefaultInstance().executeTransaction(UpdatePinGroupByIdTransaction(groupId, this, continuation, isPin))
        }
    }

    /**
     * Selects groups whose groupType equals 1. removeDeletedGroup and getNonAcceptSecretGroups
     * test that same value.
     */
    fun getSecretGroups(): List<DbGroupEntity> {
        return Realm.getDefaultInstance().use { realm ->
            if (isShowLog) Logger.t(TAG)?.d("getSecretGroups")

            realm.where(DbGroupEntity::class.java)
                .equalTo("groupType", 1)
                .allSafe()
        }
    }

    /**
     * Keeps local groups whose last message time lies in the window, then deletes those whose
     * groupId is absent from remoteList. For example, with firstPos 100 and lastPos 50, a group
     * whose last message is at 70 is removed unless remoteList contains its id.
     */
    suspend fun removeDeletedGroup(remoteList: List<String?>, firstPos: Long, lastPos: Long) {
        if (isShowLog) Logger.t(TAG)?.d("removeDeletedSecretGroup")

        getGroupListToDb().filter {
            // A missing message or id falls back to 0, so such a group is in the window only when
            // lastPos is at most 0.
            val messageCreateAt = getMessageById(it.groupLastMessageId)?.messageCreatedAt ?: 0L

            if (isShowLog) Logger.d("removeDeletedAcceptedSecretGroup $firstPos - $messageCreateAt - $lastPos")

            // Type-1 groups with a null dbSecret are never removed here; getNonAcceptSecretGroups
            // returns exactly those.
            return@filter if (it.groupType == 1 && it.dbSecret == null) {
                false
            } else {
                // firstPos is the inclusive upper bound and lastPos the inclusive lower bound. If
                // firstPos is less than lastPos, no group matches.
                messageCreateAt <= firstPos && messageCreateAt >= lastPos
            }
        }.onEach {
            if (remoteList.none { item -> item == it.groupId }) removeGroup(it.groupId)
        }
    }

    /**
     * Returns the type-1 groups with a null dbSecret whose last message time lies between lastPos
     * and firstPos inclusive. For example, with bounds 100 and 50, a message at 120 excludes the
     * group.
     */
    fun getNonAcceptSecretGroups(firstPos: Long, lastPos: Long): List<DbGroupEntity> {
        return getSecretGroups().filter {
            val messageCreateAt = getMessageById(it.groupLastMessageId)?.messageCreatedAt ?: 0L

            if (isShowLog) Logger.d("getNonAcceptSecretGroups firstPos = $firstPos - messageCreatedAt = $messageCreateAt - $lastPos")

            it.dbSecret == null && messageCreateAt <= firstPos && messageCreateAt >= lastPos
        }
    }

    /**
     * Returns true only when one row matches both the id and groupType 1; an id with no row, or a
     * row of any other type, gives false.
     */
    fun isSecretGroup(groupId: String?): Boolean {
        Realm.getDefaultInstance().use {
            if (isShowLog) Logger.t(TAG)?.d("isSecretGroup")
            // groupType 1 is the private group type
            val group = it.where(DbGroupEntity::class.java)
                .equalTo("groupId", groupId)
                .equalTo("groupType", 1).firstSafe()
            return group.isNotNull()
        }
    }

    suspend fun removeGroup(groupId: String?) {
        if (isShowLog) Logger.t(TAG)?.d("removeGroup $groupId")
        // The type check and the message lookup must run before the deletes below, since they read
        // the group and message rows that those deletes remove.
        if (isSecretGroup(groupId)) {
            val listMessage = getMessageByGroupId(groupId)
            for (message in listMessage) {
                // A message with a null id is skipped, because no folder path can be built for it.
                val messageId = message.messageId ?: continue
                // The folder's contents are cleared first, and then the folder itself is deleted.
                BaseFileUtils.deleteAllInDir(FileUtils.secretFolderPath + "/" + messageId)
                BaseFileUtils.delete(FileUtils.secretFolderPath + "/" + messageId)
            }
        }
        // These calls run one after another, and each suspend delete resumes before the next one
        // starts. The media call takes a Long, so a non-numeric groupId reaches it as null through
        // toLongOrNull.
        deleteGroupById(groupId)
        deleteMessageByGroupId(groupId)
        deletedListMediaOfGroup(groupId?.toLongOrNull())
    }

    /**
     * Both parameters have defaults. getPageGroupByLastMessageRealm fills listGroup, which is
     * returned after the Realm instance closes.
     */
    suspend fun getPageGroupByLastMessage(groupConfig: GroupConfig? = null, isLoadWithPaging: Boolean? = false): List<DbGroupEntity> {

        if (isShowLog) Logger.t(TAG)?.d("getPageMessageByCreateAt")
        val listGroup = mutableListOf<DbGroupEntity>()
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { realmTransaction ->
                getPageGroupByLastMessageRealm(isLoadWithPaging, groupConfig, listGroup, realmTransaction)
            }
        }
        return listGroup
    }

    fun updateGroupMessageSeen(
        groupId: String?,
        uin: Long,
        listGroupSeen: RealmList<DbMiniMemberEntity>,
        messageCount: Int = 0
    ) {
        if (isShowLog) {
            Logger.t(TAG)?.d("updateGroupMessageSeen")
        }
        Realm.getDefaultInstance().executeTransaction { realm ->
            // Sets to 5 every message in the group from other senders whose status is not already
            // 5 or 3. For example, such messages with status 1, 3 and 5 end as 5, 3 and 5. The
            // caller's own messages are never touched.
            val listMessages = realm.where(DbMessageEntity::class.java)
                .equalTo("messageGroupId", groupId)
                .notEqualTo("messageOwnerId", uin)
                .notEqualTo("messageStatus", 5L)
                .notEqualTo("messageStatus", 3L).allSafe()
            listMessages.forEach { it.messageStatus = 5L }
            realm.insertOrUpdate(listMessages)
            // Replaces the group's seen-member list and unread count as a whole; if no group
            // matches groupId, no group is written.
            realm.where(DbGroupEntity::class.java).equalTo("groupId", groupId).firstSafe()?.apply {
                groupSeens = listGroupSeen
                unreadMessageCount = messageCount
                realm.insertOrUpdate(this)
            }
        }
    }

    suspend fun updateGroupListMessagePin(
        groupId: String,
        listMessageId: List<String>
    ): DbGroupEntity? {
        return suspendCancellableCoroutine { continuation ->
            if (isShowLog) {
                Logger.t(TAG)?.d("updateGroupListMessagePin")
            }
            // executeTransaction runs synchronously, so the continuation is resumed before
            // suspendCancellableCoroutine returns; a missing group resumes with null.
            Realm.getDefaultInstance().executeTransaction { realm ->
                val dbGroupEntity =
                    realm.where(DbGroupEntity::class.java).equalTo("groupId", groupId).firstSafe()
                // A fresh RealmList makes the stored pins exactly listMessageId, replacing any
                // earlier list rather than merging with it.
                dbGroupEntity?.groupListPinMessageId = RealmList<String>().apply { addAll(listMessageId) }
                returnData(continuation, dbGroupEntity)
            }
        }
    }

    fun getMessagePin(groupId: String): RealmList<String>? {
        if (isShowLog) {
            Logger.t(TAG)?.d("getMessagePin")
        }
        return Realm.getDefaultInstance().use {
            it.where(DbGroupEntity::class.java)
                .equalTo("groupId", groupId)
                .firstSafe()?.groupListPinMessageId
        }
    }

    //endregion

    //region MESSAGE

    suspend fun updateMessageDb(dbMessageEntity: DbMessageEntity): DbMessageEntity? {
        return suspendCancellableCoroutine { continuation ->
            if (isShowLog) {
                Logger.t(TAG)?.d("updateMessageDb")
            }
            Realm.getDefaultInstance().executeTransaction(UpdateMessageDbTransaction(dbMessageEntity, this, continuation))
        }
    }

    fun saveMessageListToDb(dbMessageEntities: List<DbMessageEntity>) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                // Skip encrypted text (0) and GIF (8) messages whose content is still empty
                val list = dbMessageEntities.filterNot { msg ->
                    msg.isEncrypted &&
                            (msg.messageType == 0 || msg.messageType == 8) &&
                            msg.messageContent?.isNull() == true
                }

                if (list.isNotNull()) {
                    // The insert and the log both run inside the same transaction, so the log
                    // shows the filtered list and not the input list.
                    it.insertOrUpdate(list)
                    if (isShowLog) Logger.e("saveMessageListToDb==$list")
                }

            }
        }
    }

    fun getMessageById(
        messageId: String?
    ): DbMessageEntity? {
        if (isShowLog) {
            Logger.t(TAG)?.d("getMessageById")
        }
        // The message is read and, if needed, its attachment is filled in before the instance is
        // closed.
        return Realm.getDefaultInstance().use {
            val message =
                it.where(DbMessageEntity::class.java).equalTo("messageId", messageId).firstSafe()
            val messageType = message?.messageType
            // Message types 2, 4, 3 and 12 carry an attachment
            if (message != null && (messageType == 2 || messageType == 4 || messageType == 3 || messageType == 12)) {
                val messageAttachment = message.messageAttachments
                // The lookup runs only when no linked attachment with a messageId is present, so
                // an existing link is never replaced.
                if (messageAttachment?.messageId == null) {
                    // Attachments are stored under "<messageId>_attachment"
                    val attachmentId = messageId + "_attachment"
                    val attachment = it.where(DbMessageAttachmentEntity::class.java)
                        .equalTo("messageId", attachmentId).firstSafe()
                    // If no attachment row is found, the message is returned with its attachment
                    // field unchanged.
                    if (attachment != null)
                        message.messageAttachments = attachment
                }
            }
            message
        }
    }

    /**
     * Opens the default Realm, selects messages whose messageGroupId equals groupId, passes the
     * query to allSafe, and closes the Realm instance when the use block ends.
     */
    fun getMessageByGroupId(groupId: String?): List<DbMessageEntity> {
        return Realm.getDefaultInstance().use { realm ->
            if (isShowLog) Logger.t(TAG)?.d("getMessageByGroupId")

            realm.where(DbMessageEntity::class.java)
                .equalTo("messageGroupId", groupId)
                .allSafe()
        }
    }

    /**
     * The coroutine suspends until MessageUsingIdTransaction resumes the continuation it is given.
     * That transaction runs through executeTransactionAsync rather than on the calling thread.
     */
    suspend fun getMessageUsingId(messageId: String?): DbMessageEntity? =
        suspendCancellableCoroutine { continuation ->
            Realm.getDefaultInstance().use { realm ->
                if (isShowLog) Logger.t(TAG)?.d("getMessageUsingId")

                realm.executeTransactionAsync(MessageUsingIdTransaction(messageId, this@DbManager, continuation))
            }
        }

    /**
     * Follows the same pattern as getMessageUsingId: the result comes only from
     * LiveLocationMessageInGroupTransaction resuming the continuation.
     */
    suspend fun getLiveLocationMessageInGroup(groupId: String?): DbMessageEntity? =
        suspendCancellableCoroutine { continuation ->
            Realm.getDefaultInstance().use { realm ->
                if (isShowLog) Logger.t(TAG)?.d("getMessageUsingId")

                realm.executeTransactionAsync(
                    LiveLocationMessageInGroupTransaction(
                        groupId,
                        this@DbManager,
                        continuation
                    )
                )
            }
        }

    /**
     * executeTransaction runs synchronously, but the Boolean result still comes only from the
     * transaction object resuming the continuation it is passed.
     */
    suspend fun removeTempMessageByGroupId(groupId: String?): Boolean = suspendCancellableCoroutine { continuation ->
        if (isShowLog) Logger.t(TAG)?.d("getTempMessageByGroupId")

        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction(RemoveTempMessageByGroupIdTransaction(groupId, this@DbManager, continuation))
        }
    }

    /**
     * The message list is delivered through the continuation given to
     * GetMessageByGroupIdForNotificationTransaction, not as the return value of executeTransaction.
     */
    suspend fun getMessageByGroupIdForNotification(groupId: String?): List<DbMessageEntity> =
        suspendCancellableCoroutine { continuation ->
            Realm.getDefaultInstance().use { realm ->
                if (isShowLog) Logger.t(TAG)?.d("getMessageByGroupId")

                realm.executeTransaction(
                    GetMessageByGroupIdForNotificationTransaction(groupId, this@DbManager, continuation)
                )
            }
        }

    /**@return a boolean if sync is successfully */
    suspend fun syncMessage(dbMessageEntity: DbMessageEntity): Boolean =
        suspendCancellableCoroutine { continuation ->
            if (isShowLog) Logger.t(TAG)?.d("syncMessage")

            // The transaction receives the entity and the continuation; the Boolean it resumes
            // with is the sync result.
            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction(
                    SyncMessageTransaction(
                        dbMessageEntity,
                        this@DbManager,
                        continuation
                    )
                )
            }
        }

    suspend fun insertMessageAndUpdateGroup(
        dbMessageEntity: DbMessageEntity,
        dbGroupId: String?,
        isIncreaseCount: Boolean = false
    ): Boolean =
        suspendCancellableCoroutine { continuation ->
            if (isShowLog) Logger.t(TAG)?.d("insertMessageAndUpdateGroup")

            // Only the entity, group id, manager and continuation reach the transaction.
            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction(
                    InsertMessageAndUpdateGroupTransaction(
                        dbMessageEntity,
                        dbGroupId,
                        this@DbManager,
                        continuation
                    )
                )
            }
        }

    /**
     * Unlike the other suspend writers, the transaction here gets no continuation. The result is
     * always the dbMessageEntity passed in.
     */
    suspend fun insertMessageAfterCreate(
        tempMessageId: String?,
        dbMessageEntity: DbMessageEntity,
        dbGroupId: String?,
        isIncreaseCount: Boolean = false
    ): DbMessageEntity =
        suspendCancellableCoroutine { continuation ->
            if (isShowLog) Logger.t(TAG)?.d("insertMessageAfterCreate")

            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction(
                    InsertMessageAfterCreateTransaction(
                        dbMessageEntity,
                        dbGroupId,
                        tempMessageId,
                        this@DbManager
                    )
                )

                // Runs only after the synchronous executeTransaction has returned, so the entity
                // is handed to returnData with the continuation once the write step is done.
                returnData(continuation, dbMessageEntity)
            }
        }

    /**
     * The whole transaction runs synchronously inside the suspend block, so the continuation is
     * resumed before the Realm instance is closed.
     */
    suspend fun deleteMessageByGroupId(groupId: String?) =
        suspendCancellableCoroutine<Boolean> { continuation ->
            if (isShowLog) Logger.t(TAG)?.d("deleteMessage")
            Realm.getDefaultInstance().use {
                it.executeTransaction { realm ->
                    val isDeleted = realm.where(DbMessageEntity::class.java)
                        .equalTo("messageGroupId", groupId).findAll().deleteAllFromRealm()
                    continuation.resume(isDeleted)
                }
            }
        }

    /**
     * Works the same way as deleteMessageByGroupId but matches on messageId, so it removes every
     * row that carries that id.
     */
    suspend fun deleteMessageById(messageId: String?) =
        suspendCancellableCoroutine<Boolean> { continuation ->
            if (isShowLog) Logger.t(TAG)?.d("deleteMessage")
            Realm.getDefaultInstance().use {
                it.executeTransaction { realm ->
                    val isDeleted = realm.where(DbMessageEntity::class.java)
                        .equalTo("messageId", messageId).findAll().deleteAllFromRealm()
                    continuation.resume(isDeleted)
                }
            }
        }

    /**
     * A synchronous variant that returns the deleteAll helper's result on its own short-lived
     * instance.
     */
    internal fun removeMessageByMessageId(messageId: String): Boolean {
        Realm.getDefaultInstance().use {
            return it.where(DbMessageEntity::class.java).equalTo("messageId", messageId).deleteAll()
        }
    }

    /**
     * Pages through a group's messages from newest to oldest. With a null messageCreatedAt it
     * returns the newest page. Otherwise it returns only messages created strictly before that
     * timestamp, so passing the createdAt of the oldest message from the previous page fetches the
     * next older page.
     */
    fun getPageMessageByCreateAt(
        groupId: String?,
        messageCreatedAt: Long?,
        limit: Long
    ): MutableList<DbMessageEntity> {
        if (isShowLog) Logger.t(TAG)?.d("getPageMessageByCreateAt")
        // This is a var because the result is assigned inside the transaction lambda.
        var listResult: MutableList<DbMessageEntity> = mutableListOf()
        Realm.getDefaultInstance().use {
            it.executeTransaction { realm ->
                val listMessageTemp = realm.where(DbMessageEntity::class.java)
                    .equalTo("messageGroupId", groupId)
                    .sort("messageCreatedAt", Sort.DESCENDING)
                    .limit(limit)
                listResult = when (messageCreatedAt) {
                    // Drops messages whose id contains "reply_forward" in any letter case, and
                    // also messages with a null id, since `null == false` is false. A page can
                    // therefore hold fewer than `limit` entries.
                    null -> listMessageTemp.allSafe().filter { it.messageId?.contains("reply_forward", true) == false }
                        .toMutableList()
                    else -> listMessageTemp.lessThan("messageCreatedAt", messageCreatedAt).allSafe()
                        .filter { it.messageId?.contains("reply_forward", true) == false }.toMutableList()
                }
            }
        }
        // Returns an empty list when the group has no matching messages.
        return listResult
    }

    /**
     * The Boolean comes from RemoveMessageTransaction, which gets the message id, this DbManager
     * and the continuation.
     */
    suspend fun removeMessage(messageId: String?): Boolean = suspendCancellableCoroutine {
        if (isShowLog) Logger.t(TAG)?.d("removeMessage")

        Realm.getDefaultInstance().executeTransaction(
            RemoveMessageTransaction(
                messageId,
                this,
                it
            )
        )
    }

    /**
     * Writes status -1, which getFailMessageByGroupId treats as failed; the callback runs after
     * the transaction commits, even when no message matched the id.
     */
    suspend fun createMessageFail(tempMessageId: String?, callbackSuccess: () -> Unit) {
        if (isShowLog) {
            Logger.t(TAG)?.d("createMessageFail")
        }
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                val dbMessageEntity =
                    it.where(DbMessageEntity::class.java).equalTo("messageId", tempMessageId).firstSafe()
                dbMessageEntity?.apply {
                    messageStatus = -1L
                }
            }
        }
        callbackSuccess.invoke()
    }

    /**
     * Writes status 0, which getFailMessageByGroupId also selects, so a retried message stays
     * listed until some other status is written.
     */
    suspend fun retryMessageFail(tempMessageId: String?, callbackSuccess: () -> Unit) {
        if (isShowLog) {
            Logger.t(TAG)?.d("retryMessageFail")
        }
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                val dbMessageEntity =
                    it.where(DbMessageEntity::class.java).equalTo("messageId", tempMessageId).firstSafe()
                dbMessageEntity?.apply {
                    messageStatus = 0L
                }
            }
        }
        callbackSuccess.invoke()
    }

    suspend fun getFailMessageByGroupId(groupId: String?, myId: Long?): List<DbMessageEntity> {
        if (isShowLog) {
            Logger.t(TAG)?.d("getFailMessageByGroupId")
        }
        // Example: messages by myId in the group with statuses -1, 0 and 1 yield only the first
        // two, ordered by messageCreatedAt ascending.
        return Realm.getDefaultInstance().use { realm ->
            return@use realm.where(DbMessageEntity::class.java)
                .equalTo("messageGroupId", groupId)
                .equalTo("messageOwnerId", myId)
                .`in`("messageStatus", arrayOf(-1L, 0L))
                .sort("messageCreatedAt", Sort.ASCENDING)
                .allSafe()
        }
    }

    //endregion

    //region MEDIA

    fun getMediaListByGroupId(groupId: Long, isGallery: Boolean): List<DbMediaEntity> {
        if (isShowLog) {
            Logger.t(TAG)?.d("getMediaListByGroupId")
        }
        // In gallery mode the newest media come first, and otherwise the oldest come first; index
        // breaks ties between media that share the same msgCreateAt.
        val sort = if (isGallery)
            Sort.DESCENDING
        else
            Sort.ASCENDING
        // Both sort keys use the same direction, so index follows the order chosen for
        // msgCreateAt.
        return Realm.getDefaultInstance().use { realm ->
            realm.where(DbMediaEntity::class.java).equalTo("groupId", groupId).sort(arrayOf("msgCreateAt","index"), arrayOf(sort,sort)).allSafe()
        }
    }

    fun getMediaByUid(mediaUid: String): DbMediaEntity? {
        return Realm.getDefaultInstance().use { realm ->

            if (isShowLog) {
                Logger.t(TAG)?.d("getMediaByUid")
            }
            realm.where(DbMediaEntity::class.java).equalTo("mediaUid", mediaUid).firstSafe()
        }
    }

    fun saveMediaListToDb(dbMediaEntities: List<DbMediaEntity>) {
        if (isShowLog) Logger.t(TAG)?.d("saveMediaListToDb")
        // insertOrUpdate overwrites rows whose primary key already exists, so saving the same list
        // again updates entries instead of duplicating them.
        Realm.getDefaultInstance().executeTransaction {
            it.insertOrUpdate(dbMediaEntities)
        }
    }

    fun deletedListMediaOfGroup(groupId: Long?) {
        Realm.getDefaultInstance().use { realm ->
            if (isShowLog) {
                Logger.t(TAG)?.d("deletedListMediaOfGroup")
            }
            // Deletes every media row whose groupId equals the argument in a single transaction.
            realm.executeTransaction {
                it.where(DbMediaEntity::class.java).equalTo("groupId", groupId).deleteAll()
            }
        }
    }

    fun removeAttachmentOfDeletedMessageByMessageId(messageId: String) {
        if (isShowLog) Logger.t(TAG)?.d("removeAttachmentOfDeletedMessageByMessageId")

        // Deletes every media row whose messId equals the given id, inside a write transaction so
        // the removal commits as one unit.
        Realm.getDefaultInstance().executeTransaction {
            it.where(DbMediaEntity::class.java)
                .equalTo("messId", messageId)
                .deleteAll()
        }
    }

    /**
     * Same messId match as removeAttachmentOfDeletedMessageByMessageId, but run on an instance
     * that use closes right after the query.
     */
    internal fun removeMediaByMessageId(messageId: String?) {

        if (isShowLog) Logger.t(TAG)?.d("removeMediaByMessageId")

        Realm.getDefaultInstance().use {
            it.where(DbMediaEntity::class.java)
                .equalTo("messId", messageId)
                .deleteAll()
        }
    }

    //endregion

    //region CONTACT

    suspend fun updateNameForContact(userId: Long, newName: String): Boolean {
        return suspendCancellableCoroutine { continuation ->
            if (isShowLog) {
                Logger.t(TAG)?.d("updateNameForContact")
            }
            Realm.getDefaultInstance().executeTransaction(UpdateNameForContactTransaction(userId, newName, this, continuation))
        }
    }

    /**
     * All partners are written in one transaction, so a failure part-way through stores none of
     * them; an empty list runs an empty transaction.
     */
    suspend fun savePartnerInfoListToDb(dbPartnerEntities: List<DbContactEntity>) {
        Realm.getDefaultInstance().use {
            if (isShowLog) {
                Logger.t(TAG)?.d("savePartnerInfoListToDb")
            }
            it.executeTransaction { realm ->
                dbPartnerEntities.map { partner ->
                    realm.insertOrUpdate(partner)
                }
            }
        }
    }

    fun getPartnerInfoById(partnerId: Long?): DbContactEntity? {
        return Realm.getDefaultInstance().use { realm ->

            if (isShowLog) {
                Logger.t(TAG)?.d("getPartnerInfoById")
            }
            realm.where(DbContactEntity::class.java).equalTo("contactId", partnerId).firstSafe()
        }
    }

    fun getPartnerInfoByIds(partnerIds: Array<out Long?>): List<DbContactEntity> {
        if (isShowLog) {
            Logger.t(TAG)?.d("getPartnerInfoByIds")
        }
        return Realm.getDefaultInstance().use { realm ->

            realm.where(DbContactEntity::class.java).`in`("contactId", partnerIds).allSafe()
        }

    }

    suspend fun updatePartner(dbUserEntity: DbContactEntity): DbContactEntity? {
        return suspendCancellableCoroutine { continuation ->
            if (isShowLog) {
                Logger.t(TAG)?.d("updatePartner")
            }
            // Here the instance is closed once executeTransaction returns, even though the
            // continuation may be resumed later.
            Realm.getDefaultInstance().use { realm ->
                realm.executeTransaction(UpdatePartnerTransaction(dbUserEntity, this, continuation))
            }
        }
    }

    fun getLocalContactsValid(): List<DbContactEntity> {
        if (isShowLog) Logger.t(TAG)?.d("getLocalContactsValid")
        // Starts from emptyList and is replaced inside the transaction; rows with a null contactId
        // or with isDeleted true are dropped.
        var listContact: List<DbContactEntity> = emptyList()
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { realmTransaction ->
                listContact = realmTransaction.where(DbContactEntity::class.java).isNotNull("contactId").notEqualTo("isDeleted", true).allSafe<DbContactEntity>()
            }
        }
        return listContact
    }

    //get All List Contact
    fun getAllLocalContacts(): List<DbContactEntity> {
        if (isShowLog) Logger.t(TAG)?.d("getAllLocalContacts")
        Realm.getDefaultInstance().use {
            // There is no filter, so every contact row is returned; getAllUser runs the same query
            // without logging.
            return it.where(DbContactEntity::class.java).allSafe()
        }
    }

    fun getPartners(): List<DbContactEntity> {
        Realm.getDefaultInstance().use {
            if (isShowLog) Logger.t(TAG)?.d("getPartners")
            // Keeps only contacts whose isPartner flag is true.
            return it.where(DbContactEntity::class.java)
                .equalTo("isPartner", true).allSafe()
        }

    }

    fun getAllUser(): List<DbContactEntity> {
        Realm.getDefaultInstance().use {
            return it.where(DbContactEntity::class.java)
                .allSafe()
        }
    }

    fun getSearchContact(): List<DbSearchContactEntity> {
        if (isShowLog) Logger.t(TAG)?.d("getSearchContact")
        Realm.getDefaultInstance().use {
            return it.where(DbSearchContactEntity::class.java).allSafe()
        }
    }

    //get list contact register
    fun getListContactRegistered(): List<DbContactEntity> {
        Realm.getDefaultInstance().use {
            if (isShowLog) Logger.t(TAG)?.d("getListContactRegistered")
            // Keeps only contacts whose isRegistered flag is true.
            return it.where(DbContactEntity::class.java)
                .equalTo("isRegistered", true).allSafe()
        }

    }

    //get list contact not register
    suspend fun getListContactNotRegister(): List<DbContactEntity> {
        Realm.getDefaultInstance().use {
            if (isShowLog) Logger.t(TAG)?.d("getListContactNotRegister")
            // Uses notEqualTo true, which makes this the complement of getListContactRegistered.
            return it.where(DbContactEntity::class.java)
                .notEqualTo("isRegistered", true).allSafe()
        }

    }

    /**
     * Caps the number of groups scanned, not the number of contacts returned. Only groups whose
     * type is not 2 are used.
     */
    suspend fun getRecentContact(limit: Long): List<DbContactEntity> {
        if (isShowLog) Logger.t(TAG)?.d("getRecentContact")
        val listMemberId = mutableListOf<Long>()
        Realm.getDefaultInstance().use {
            val dbGroup = it.where(DbGroupEntity::class.java)
                .notEqualTo("groupType", 2)
                .limit(limit).allSafe()
            for (dbEntity in dbGroup) {
                for (memberId in dbEntity.groupMember) {
                    // Keeps member ids distinct in first-seen order; for example, members [1,2]
                    // and [2,3] give [1,2,3].
                    if (!listMemberId.contains(memberId)) {
                        listMemberId.add(memberId)
                    }
                }
            }
            // Contacts come back in the query's order, not in the order of listMemberId, and
            // member ids that have no contact row are dropped.
            return it.where(DbContactEntity::class.java).`in`("contactId", listMemberId.toTypedArray())
                .allSafe()
        }
    }

    /**
     * Suspends until the continuation is resumed; the resume happens through returnData, called
     * inside the transaction body.
     */
    suspend fun deleteLocalContactSearch(): Boolean = suspendCancellableCoroutine { continuation ->
        if (isShowLog) Logger.t(TAG)?.d("deleteLocalContactSearch")

        Realm.getDefaultInstance().executeTransaction(object : Realm.Transaction {
            override fun execute(realm: Realm) {
                realm.where(DbSearchContactEntity::class.java)
                    .deleteAll()
                // The result is whether a count taken after deleteAll, in the same transaction, is
                // zero, so an emptied table yields true.
                returnData(
                    continuation,
                    realm.where(DbSearchContactEntity::class.java).count() == 0L
                )
            }
        })
    }

    /**
     * Like saveLocalCallLog, the suspension ends only when SaveContactTransaction resumes the
     * continuation `it` it receives.
     */
    suspend fun saveContact(contacts: List<DbContactEntity>): Boolean =
        suspendCancellableCoroutine {
            if (isShowLog) Logger.t(TAG)?.d("saveContact")

            Realm.getDefaultInstance().executeTransaction(
                SaveContactTransaction(
                    contacts,
                    this,
                    it
                )
            )
        }

    suspend fun getContactByPhone(phone: String?): DbContactEntity? {
        Realm.getDefaultInstance().use {
            if (isShowLog) Logger.t(TAG)?.d("getContactByPhone")

            // Matches on contactPhone and returns the first hit, or whatever firstSafe yields when
            // nothing matches.
            return it.where(DbContactEntity::class.java)
                .equalTo("contactPhone", phone)
                .firstSafe()

        }
    }

    suspend fun saveSearchContact(dbSearchContactEntity: DbSearchContactEntity) {
        if (isShowLog) Logger.t(TAG)?.d("saveSearchContact")

        Realm.getDefaultInstance().executeTransaction {
            // insertOrUpdate replaces an existing row with the same primary key instead of adding
            // a duplicate.
            it.insertOrUpdate(dbSearchContactEntity)
        }
    }

    /**
     * Marks the contact deleted through DeleteContactTransaction; false when no contact with a
     * phone has that id.
     */
    suspend fun deletedContact(deletedId: Long) = suspendCancellableCoroutine<Boolean> { continuation ->
        if (isShowLog) Logger.t(TAG)?.d("deletedContact")
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction(DeleteContactTransaction(deletedId, this, continuation))
        }
    }

    /**
     * Marks the contact whose phone is userName registered through UpdateAddedContactTransaction;
     * false when there is none.
     */
    suspend fun updateAddedContact(userName: String) = suspendCancellableCoroutine<Boolean> { continuation ->
        if (isShowLog) Logger.t(TAG)?.d("updateAddedContact")
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction(UpdateAddedContactTransaction(userName, this, continuation))
        }
    }

    //endregion

    //region CALL LOG

    /**
     * The caller stays suspended until something resumes the continuation handed to
     * SaveLocalCallLogTransaction together with this DbManager.
     */
    suspend fun saveLocalCallLog(callLogs: List<DbCallEntity>): List<DbCallEntity> =
        suspendCancellableCoroutine { continuation ->
            if (isShowLog) Logger.t(TAG)?.d("saveLocalCallLog")

            Realm.getDefaultInstance().executeTransaction(
                SaveLocalCallLogTransaction(
                    callLogs, this@DbManager,
                    continuation
                )
            )
        }

    fun getLocalCallLog(): List<DbCallEntity> {
        Realm.getDefaultInstance().use {
            if (isShowLog) Logger.t(TAG)?.d("getLocalCallLog")

            // Sorting createdAt descending puts the newest call first; the Realm instance is
            // closed by use once the return value is built.
            return it.where(DbCallEntity::class.java)
                .sort("createdAt", Sort.DESCENDING)
                .allSafe()

        }
    }

    /** Removes the call logs [callIds] from the database. */
    fun deleteLocalCallLog(callIds: List<Long>?) {
        if (isShowLog) Logger.t(TAG)?.d("deleteLocalCallLog")
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.where(DbCallEntity::class.java).`in`("callId", callIds.orEmpty().toTypedArray())
                    .findAll().deleteAllFromRealm()
            }
        }
    }

    //endregion

    //region STICKER

    /**
     * Only sentTime changes, which marks the sticker as recently used. An unknown or null id
     * changes nothing.
     */
    fun recentStickerClick(stickerId: String?, time: Long) {
        // A null id returns before any Realm instance is opened.
        stickerId ?: return
        if (isShowLog) Logger.t(TAG)?.d("recentStickerClick")
        Realm.getDefaultInstance().executeTransaction { realm ->
            realm.where(DbStickerEntity::class.java)
                .equalTo("id", stickerId).firstSafe()?.apply {
                    sentTime = time
                    realm.insertOrUpdate(this)
                }
        }
    }

    fun saveEmotionListEntity(dbEmotionEntities: List<DbEmotionEntity>) {
        if (isShowLog) Logger.t(TAG)?.d("saveEmotionListEntity")

        // use closes the instance after executeTransaction has committed the categories;
        // insertOrUpdate replaces entries that share a primary key.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.insertOrUpdate(dbEmotionEntities)
            }
        }
    }

    fun getStickerCategory(): MutableList<DbEmotionEntity> {
        if (isShowLog) Logger.t(TAG)?.d("getStickerCategory")

        // Categories come back in ascending localPosition order, so position 0 is listed before
        // position 1.
        return Realm.getDefaultInstance().use {
            it.where(DbEmotionEntity::class.java)
                .sort("localPosition", Sort.ASCENDING)
                .allSafe()
        }
    }

    fun getStickerById(stickerId: String): DbStickerEntity? {
        if (isShowLog) Logger.t(TAG)?.d("getStickerById")

        return Realm.getDefaultInstance().use {
            it.where(DbStickerEntity::class.java)
                .equalTo("id", stickerId)
                .firstSafe()
        }
    }

    /**
     * True when at least one category has isDefault set, which tells callers whether the default
     * set is already stored.
     */
    fun checkDefaultStickerAvailable(): Boolean = Realm.getDefaultInstance().use {
        if (isShowLog) Logger.t(TAG)?.d("checkDefaultStickerAvailable")

        val category = it.where(DbEmotionEntity::class.java)
            .equalTo("isDefault", true)
            .firstSafe()
        category != null
    }

    /**
     * Looks a category up by name; the Int overload further down looks it up by serverId instead.
     */
    fun checkStickerCategoryAvailable(name: String?): Boolean = Realm.getDefaultInstance().use {
        if (isShowLog) Logger.t(TAG)?.d("checkStickerCategoryAvailable")

        val category = it.where(DbEmotionEntity::class.java)
            .equalTo("name", name)
            .firstSafe()
        category != null
    }

    fun getStickerEntity(): DBStickerListEntity? = Realm.getDefaultInstance().use {
        if (isShowLog) Logger.t(TAG)?.d("getStickerEntity")

        // Returns the first stored sticker list entity, with no sort, so it relies on the table
        // holding a single row.
        it.where(DBStickerListEntity::class.java)
            .firstSafe()
    }

    fun clearStickerListEntity() {
        if (isShowLog) Logger.t(TAG)?.d("clearStickerListEntity")

        // Removes every DBStickerListEntity row; saveStickerListEntity can then store a fresh one.
        Realm.getDefaultInstance().executeTransaction {
            it.delete(DBStickerListEntity::class.java)
        }
    }

    fun saveStickerListEntity(dbStickerListEntity: DBStickerListEntity) {
        if (isShowLog) Logger.t(TAG)?.d("saveStickerListEntity")

        Realm.getDefaultInstance().executeTransaction {
            it.insertOrUpdate(dbStickerListEntity)
        }
    }

    fun removeSticker(stickerName: String) {
        if (isShowLog) Logger.t(TAG)?.d("removeSticker")

        // The deletes share one transaction, so the category and its stickers are removed
        // together or not at all. One string matches three different keys. It is parsed to Int
        // for the StickerEntity id and used as is for the emotion id and the sticker categoryId.
        // Only the first StickerEntity and the first emotion are removed, but every sticker in
        // that category is removed.
        Realm.getDefaultInstance().executeTransaction { realm ->
            realm.where(StickerEntity::class.java).equalTo("id", stickerName.toIntOrNull()).deleteFirst()
            realm.where(DbEmotionEntity::class.java).equalTo("id", stickerName).deleteFirst()
            realm.where(DbStickerEntity::class.java).equalTo("categoryId", stickerName).deleteAll()
        }
    }

    fun removeAllStickers() {
        if (isShowLog) Logger.t(TAG)?.d("remove all old Stickers")

        // Clears store items, categories and stickers in one transaction; the DBStickerListEntity
        // rows are left in place.
        Realm.getDefaultInstance().executeTransaction {
            it.delete(StickerEntity::class.java)
            it.delete(DbEmotionEntity::class.java)
            it.delete(DbStickerEntity::class.java)
        }
    }

    fun checkStickerCategoryAvailable(id: Int?): Boolean {
        if (isShowLog) Logger.t(TAG)?.d("checkStickerCategoryAvailable")

        // A null id answers false without opening Realm.
        id ?: return false
        Realm.getDefaultInstance().use {
            val category = it.where(DbEmotionEntity::class.java)
                .equalTo("serverId", id)
                .firstSafe()
            return category != null
        }
    }

    fun getStickerCategoryServerId(categoryId: String?): Int? {
        // A null id gives null; otherwise the category is found by its local id and its serverId
        // is returned, or null if no category matches.
        categoryId ?: return null
        return Realm.getDefaultInstance().use {
            val category = it.where(DbEmotionEntity::class.java)
                .equalTo("id", categoryId)
                .firstSafe()
            category?.serverId
        }
    }

    suspend fun getAllStickerForDownload(): List<StickerEntity> {
        // The coroutine stays suspended until the async transaction block calls returnData; the
        // query keeps only stickers whose isDefault is false.
        return suspendCancellableCoroutine { continuation ->
            Realm.getDefaultInstance().use { realm ->
                if (isShowLog) {
                    Logger.t(TAG)?.d("getAllStickerForDownload")
                }
                realm.executeTransactionAsync {
                    val listStickerEntity =
                        it.where(StickerEntity::class.java).equalTo("isDefault", false).allSafe()
                    // Resuming from inside the transaction lambda hands the list to the waiting
                    // coroutine.
                    returnData(continuation, listStickerEntity)
                }
            }
        }
    }

    fun getStickerEntityById(stickerId: Int?): StickerEntity? {
        if (isShowLog) {
            Logger.t(TAG)?.d("getStickerEntityById")
        }
        // A null id skips the Realm lookup entirely and returns null.
        return stickerId?.let {
            Realm.getDefaultInstance().use {
                it.where(StickerEntity::class.java).equalTo("id", stickerId).firstSafe()
            }
        }
    }

    /**
     * Uses the same bridge as getAllStickerForDownload but has no isDefault filter, so default
     * stickers are included; its log line reuses the other method's label.
     */
    suspend fun getAllStickers(): MutableList<StickerEntity> {
        return suspendCancellableCoroutine { continuation ->
            Realm.getDefaultInstance().use { realm ->
                if (isShowLog) {
                    Logger.t(TAG)?.d("getAllStickerForDownload")
                }
                realm.executeTransactionAsync {
                    val listStickerEntity =
                        it.where(StickerEntity::class.java).allSafe()
                    returnData(continuation, listStickerEntity)
                }
            }
        }
    }

    /**
     * Returns the stickerType of the first emotion with this serverId, or null when no emotion
     * matches.
     */
    fun getStickerTypeByServerId(stickerServerId: Int): Int? {
        if (isShowLog) Logger.t(TAG)?.d("getStickerTypeByServerId")
        return Realm.getDefaultInstance().use {
            val dbStick = it
                .where(DbEmotionEntity::class.java)
                .equalTo("serverId", stickerServerId)
                .firstSafe()
            dbStick?.stickerType
        }
    }

    //endregion

    //region SIGNAL

    fun storePreKeyStore(preKeyId: Int, preKeyRecord: String) {
        Realm.getDefaultInstance().executeTransaction {
            val preKeyStore =
                DbPreKeyStore(preKeyId = preKeyId, preKeyRecord = preKeyRecord)
            // Storing under an existing primary key overwrites the saved record string.
            it.insertOrUpdate(preKeyStore)
        }
    }

    fun loadPreKeyStore(preKeyId: Int): DbPreKeyStore? {
        return Realm.getDefaultInstance().use { realm ->
            realm
                .where(DbPreKeyStore::class.java)
                .equalTo("preKeyId", preKeyId)
                .firstSafe()
        }
    }

    /**
     * Removes at most the first matching record; the nullable Unit is passed straight through from
     * deleteFirst.
     */
    fun removePreKey(preKeyId: Int): Unit? {
        return Realm.getDefaultInstance().use { realm ->
            realm
                .where(DbPreKeyStore::class.java)
                .equalTo("preKeyId", preKeyId)
                .deleteFirst()
        }
    }

    fun storeSignedPreKey(signedPreKeyId: Int, signedPreKeyRecord: String) {
        Realm.getDefaultInstance().executeTransaction {
            val dbSignedPreKeyStore =
                DbSignedPreKeyRecord(
                    signedPreKeyId = signedPreKeyId,
                    signedPreKeyRecord = signedPreKeyRecord
                )
            // As with pre-keys, storing under an existing primary key replaces the previous signed
            // record.
            it.insertOrUpdate(dbSignedPreKeyStore)
        }
    }

    fun loadSignedPreKey(signedPreKeyId: Int): DbSignedPreKeyRecord? {
        return Realm.getDefaultInstance().use { realm ->
            if (isShowLog) {
                Logger.t(TAG)?.d("loadSignedPreKey")
            }
            realm.where(DbSignedPreKeyRecord::class.java).equalTo("signedPreKeyId", signedPreKeyId)
                .firstSafe()
        }
    }

    fun loadSignedPreKeys(): List<DbSignedPreKeyRecord> {
        return Realm.getDefaultInstance().use { realm ->
            if (isShowLog) {
                Logger.t(TAG)?.d("loadSignedPreKeys")
            }
            // Returns every signed pre-key record with no filter; an empty table gives an empty
            // list.
            realm.where(DbSignedPreKeyRecord::class.java).allSafe()
        }
    }

    fun removeSignedPreKey(signedPreKeyId: Int): Unit? {
        // Deletes the first signed pre-key record whose signedPreKeyId matches and returns
        // whatever `deleteFirst` yields.
        return Realm.getDefaultInstance().use { realm ->
            if (isShowLog) Logger.t(TAG)?.d("removeSignedPreKey")
            realm.where(DbSignedPreKeyRecord::class.java)
                .equalTo("signedPreKeyId", signedPreKeyId)
                .deleteFirst()
        }
    }

    /**
     * SESSION STORE
     */

    fun storeSession(name: String, deviceId: Int, sessionRecord: String) {
        if (isShowLog) Logger.t(TAG)?.d("storeSession")
        val realm = Realm.getDefaultInstance()
        // Realm cannot begin a transaction while one is already open on the same instance. Any
        // pending transaction is cancelled first, which throws away its uncommitted changes.
        if (realm.isInTransaction) {
            realm.cancelTransaction()
        }
        realm.executeTransaction {
            val dbSessionStore =
                it.where(DbSessionStore::class.java).equalTo("name", name).equalTo("deviceId", deviceId).firstSafe()
            // Changes to the found managed object are committed when the transaction ends, so this
            // branch keeps a single record per (name, deviceId) instead of adding a duplicate.
            if (dbSessionStore == null) {
                val newDbSessionStore = DbSessionStore()
                // The key joins name and device id with a dash, so name "u1" and device 2 give "u1-2".
                newDbSessionStore.key = "$name-$deviceId"
                newDbSessionStore.name = name
                newDbSessionStore.deviceId = deviceId
                newDbSessionStore.sessionRecord = sessionRecord
                it.insertOrUpdate(newDbSessionStore)
            } else {
                dbSessionStore.sessionRecord = sessionRecord
            }
        }
    }

    /**
     * Returns the first session matching both name and deviceId, or null when there is none.
     */
    fun loadSession(name: String, deviceId: Int): DbSessionStore? {
        return Realm.getDefaultInstance().use {
            if (isShowLog) Logger.t(TAG)?.d("loadSession")
            return@use it.where(DbSessionStore::class.java)
                    .equalTo("name", name)
                    .equalTo("deviceId", deviceId)
                    .firstSafe()
        }
    }


    /**
     * Gets every session stored under the name, one per device id.
     */
    fun getSubDeviceSessions(name: String?): List<DbSessionStore> {
        return Realm.getDefaultInstance().use {
            if (isShowLog) Logger.t(TAG)?.d("getSubDeviceSessions")
            return@use it.where(DbSessionStore::class.java)
                .equalTo("name", name)
                .allSafe()
        }
    }

    fun deleteSession(name: String, deviceId: Int): Unit? {
        return Realm.getDefaultInstance().use {
            if (isShowLog) Logger.t(TAG)?.d("deleteSession")
            it.where(DbSessionStore::class.java)
                .equalTo("name", name)
                .equalTo("deviceId", deviceId)
                .deleteFirst()
        }
    }

    /**
     * Removes all sessions for the name across every device id and returns the Boolean reported by
     * `deleteAll`.
     */
    fun deleteSession(name: String?): Boolean {
        return Realm.getDefaultInstance().use {
            if (isShowLog) Logger.t(TAG)?.d("deleteSession")
            it.where(DbSessionStore::class.java)
                .equalTo("name", name)
                .deleteAll()
        }
    }

    /**
     * IDENTITY KEY
     */
    fun saveIdentity(name: String, deviceId: Int, identityKey: String) {
        if (isShowLog) Logger.t(TAG)?.d("saveIdentity")
        val realm = Realm.getDefaultInstance()
        if (realm.isInTransaction) {
            realm.cancelTransaction()
        }
        // Follows the same upsert pattern as storeSession: a new record when none matches the name
        // and deviceId, otherwise the stored key is overwritten in place.
        realm.executeTransaction {
            val dbIdentityKey =
                it.where(DbIdentityKey::class.java).equalTo("name", name).equalTo("deviceId", deviceId).firstSafe()
            if (dbIdentityKey == null) {
                val newDbIdentityKey = DbIdentityKey()
                newDbIdentityKey.key = "$name-$deviceId"
                newDbIdentityKey.name = name
                newDbIdentityKey.deviceId = deviceId
                newDbIdentityKey.identityKey = identityKey
                it.insertOrUpdate(newDbIdentityKey)
            } else {
                dbIdentityKey.identityKey = identityKey
            }
        }
    }

    fun getIdentity(name: String, deviceId: Int): DbIdentityKey? {
        return Realm.getDefaultInstance().use {
            if (isShowLog) Logger.t(TAG)?.d("getIdentity")
            return@use it.where(DbIdentityKey::class.java)
                .equalTo("name", name)
                .equalTo("deviceId", deviceId)
                .firstSafe()
        }
    }

    //endregion

    //region DATABASE

    fun clearDatabase() {

        if (isShowLog) {
            Logger.e("clearDatabase")
        }
        Realm.getDefaultInstance().use {
            it.executeTransaction {
                // deleteAll empties every model class in the default Realm, including the Signal
                // pre-key and signed pre-key records.
                it.deleteAll()
            }
        }
    }

    /**
     * Brings the default instance up to date with commits made elsewhere, then closes it.
     */
    fun refreshDatabase() {
        Realm.getDefaultInstance().use { realm ->
            realm.refresh()
        }
    }

    //endregion

    /** The time of the group's last message, 0 when it is not stored. */
    private fun getGroupSortTime(group: DbGroupEntity) = getMessageById(group.groupLastMessageId)?.messageCreatedAt ?: 0L

    /**
     * Collects the groups into listGroup, newest first by getGroupSortTime. It can cut the list to
     * one page of 50. For example, index 2 starts at 100: with 120 groups it keeps rows 100 to
     * 119, and with 90 groups it keeps none.
     */
    private fun getPageGroupByLastMessageRealm(isLoadWithPaging: Boolean?, groupConfig: GroupConfig?, listGroup: MutableList<DbGroupEntity>, realm: Realm) {
        // Skip groups of type 1 that have no secret data
        var list = realm.where(DbGroupEntity::class.java).allSafe()
                .filterNot { it.groupType == 1 && it.dbSecret == null }.toMutableList()
        list.sortByDescending { getGroupSortTime(it) }
        // Paging applies only when isLoadWithPaging is true and the config has a non-null index.
        // Otherwise every group that passed the filter is added.
        if (isLoadWithPaging == true && list.isNotNull() && groupConfig?.index.isNotNull()) {
            // Each page holds 50 groups
            val initPagePos = 50 * groupConfig?.index!!
            val size = list.size
            if (initPagePos < size) {
                val destPagePos = initPagePos + 50
                // subList is a view on list, so the rows are copied out only by the addAll below.
                list = list.subList(initPagePos, if (size > destPagePos) destPagePos else size)
            } else {
                list.clear()
            }
        }
        // Appends rather than replaces, so rows already in listGroup stay at the front.
        listGroup.addAll(list)
    }
}
