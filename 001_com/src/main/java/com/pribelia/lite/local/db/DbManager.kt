/*
 * Keeps the app's group records in a local Realm database. Constructing the manager installs the
 * default Realm configuration, and every method then opens the default instance to read or write
 * DbGroupEntity rows. Writes run inside Realm transactions, several of them delegated to separate
 * transaction objects or helper functions that receive this manager. The suspend variants wrap the
 * work in a cancellable coroutine and hand results back through its continuation, while the plain
 * variants return directly on the calling thread. The isShowLog flag is the only mutable state and
 * only switches debug logging.
 */
package com.pribelia.lite.local.db

import com.pribelia.base.chat.logger.Logger
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.extension.allSafe
import com.pribelia.lite.extension.firstSafe
import com.pribelia.lite.util.FileUtils
import io.realm.Realm
import io.realm.RealmConfiguration
import kotlinx.coroutines.suspendCancellableCoroutine

class DbManager {

    private val TAG = "__ReamlDBManager"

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

    /**
     * Although it is declared suspend, this runs a blocking transaction on the caller's thread and
     * delegates the writes to saveListGroupToDbTransaction.
     */
    suspend fun saveListGroupToDB(listDbGroupEntity: List<DbGroupEntity>) {
        Realm.getDefaultInstance().use {
            it.executeTransaction { realm ->
                saveListGroupToDbTransaction(this, listDbGroupEntity, realm)
            }
        }
    }

    suspend fun removeListGroup(groupIds: Array<String>) = suspendCancellableCoroutine<Boolean> { continuation ->
        Realm.getDefaultInstance().executeTransaction(object : Realm.Transaction {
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
                                            com.pribelia.base.chat.android_utils.FileUtils.deleteAllInDir(FileUtils.getSecretFolderPath() + "/" + this)
                                            com.pribelia.base.chat.android_utils.FileUtils.delete(FileUtils.getSecretFolderPath() + "/" + this)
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
        })
    }

    suspend fun getGroupListToDb(): List<DbGroupEntity> {
        Realm.getDefaultInstance().use {
            if (isShowLog)
                Logger.t(TAG)?.d("getGroupListToDb")
            // sortedWith is stable, so GroupComparatorSecond sets the final order and
            // GroupComparatorFirst only decides among groups it ranks equal.
            return allSafe(it.where(DbGroupEntity::class.java))
                .sortedWith(GroupComparatorFirst())
                .sortedWith(GroupComparatorSecond())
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
     * Runs synchronously; the actual write is done by updateGroupEntityTransaction inside the
     * transaction.
     */
    fun updateGroupEntity(dbGroupEntity: DbGroupEntity) {
        Realm.getDefaultInstance().use {
            if (isShowLog)
                Logger.t(TAG)?.d("updateGroupEntity")
            it.executeTransaction { realm ->
                updateGroupEntityTransaction(dbGroupEntity, realm)
            }
        }
    }

    fun deleteGroupById(groupId: String?) {
        Realm.getDefaultInstance().use {
            if (isShowLog)
                Logger.t(TAG)?.d("deleteGroupById")
            it.executeTransaction { realm ->
                deleteGroupByIdTransaction(groupId, realm)
            }
        }
    }

    suspend fun blockUserToDb(blockedIds: List<Long>, groupId: Long) = suspendCancellableCoroutine<DbGroupEntity?> { continuation ->
        Realm.getDefaultInstance().executeTransaction(object : Realm.Transaction {
            override fun execute(it: Realm) {
                if (isShowLog)
                    Logger.t(TAG)?.d("blockUserToDb")
                // The Long groupId is matched through its toString form against the stored groupId
                // field; the ids are appended to the group's existing blocks and the row is
                // rewritten.
                it.where(DbGroupEntity::class.java).equalTo("groupId", groupId.toString()).findFirst()?.let { entity ->
                    entity.groupBlocks.addAll(blockedIds)
                    it.insertOrUpdate(entity)
                    returnData(continuation, entity)
                }
            }
        })
    }

    suspend fun unblockUserToDb(blockedIds: List<Long>, groupId: Long) = suspendCancellableCoroutine<DbGroupEntity?> { continuation ->
        Realm.getDefaultInstance().executeTransaction(object : Realm.Transaction {
            override fun execute(it: Realm) {
                if (isShowLog)
                    Logger.t(TAG)?.d("unBlockUserToDb")
                firstSafe(
                    it.where(DbGroupEntity::class.java)
                        .equalTo("groupId", groupId.toString())
                )?.let { entity ->
                    entity.groupBlocks.clear()
                    it.insertOrUpdate(entity)
                    returnData(continuation, entity)
                }
            }
        })
    }

    //endregion

}
