package com.pribelia.lite.local.db

import com.pribelia.base.chat.logger.Logger
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.extension.allSafe
import io.realm.Realm
import kotlinx.coroutines.suspendCancellableCoroutine

// Holds the Realm reads and writes for messages and groups, and the suspend functions
// that wait on Realm transactions.
class DbManager {
    /**
     * Gates every debug log call in this class; it starts false, so nothing is logged unless a
     * caller sets it.
     */
    var isShowLog: Boolean = false
    private val TAG = javaClass.simpleName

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
     * MessageByGroupIdForNotificationTransaction, not as the return value of executeTransaction.
     */
    suspend fun getMessageByGroupIdForNotification(groupId: String?): List<DbMessageEntity> =
        suspendCancellableCoroutine { continuation ->
            Realm.getDefaultInstance().use { realm ->
                if (isShowLog) Logger.t(TAG)?.d("getMessageByGroupId")

                realm.executeTransaction(
                    MessageByGroupIdForNotificationTransaction(groupId, this@DbManager, continuation)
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
    suspend fun removeDeletedGroup(remoteList: List<String>, firstPos: Long, lastPos: Long) {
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
}
