/*
 * Keeps this client's local Realm data: encryption sessions, identity keys, signed pre-keys,
 * contacts, stickers, groups, users and messages. Each method opens the default Realm instance,
 * mostly inside `use` so it closes on return, and does its writes inside `executeTransaction`. The
 * only state the methods share is the `isShowLog` flag, which gates debug logging. Session and
 * identity writes act as upserts keyed on name plus deviceId. The contact methods are suspend
 * wrappers that resume with true on success and false on any exception.
 */
package com.pribelia.lite.local.db

import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.util.isNotNull
import com.pribelia.base.chat.util.isNull
import com.pribelia.lite.BuildConfig
import com.pribelia.lite.entity.database.contact.AddContactEntity
import com.pribelia.lite.entity.database.contact.ContactEntity
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.entity.database.secret.DbIdentityKey
import com.pribelia.lite.entity.database.secret.DbSessionStore
import com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord
import com.pribelia.lite.entity.database.sticker.DbEmotionEntity
import com.pribelia.lite.entity.database.user.DbUserEntity
import com.pribelia.lite.extension.allSafe
import com.pribelia.lite.extension.deleteAll
import com.pribelia.lite.extension.deleteFirst
import com.pribelia.lite.extension.firstSafe
import io.realm.Realm
import io.realm.Sort
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class DbManager {

    private val TAG: String = DbManager::class.java.simpleName

    /**
     * Defaults to the build's debug flag. Every log call checks this flag first, and callers can
     * change it at runtime.
     */
    var isShowLog: Boolean = BuildConfig.DEBUG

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
                newDbSessionStore.name = name
                newDbSessionStore.deviceId = deviceId
                newDbSessionStore.record = sessionRecord
                it.insertOrUpdate(newDbSessionStore)
            } else {
                dbSessionStore.record = sessionRecord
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

    /**
     * CONTACTS
     */

    suspend fun deletedContact(deletedId: Long) = suspendCancellableCoroutine<Boolean> { continuation ->
        if (isShowLog) Logger.t(TAG)?.d("deletedContact")
        // The coroutine suspends until the transaction body resumes it. Because the exception is
        // caught inside the block, `executeTransaction` still commits instead of rolling back, and
        // the caller just gets false.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                try {
                    realm.where(ContactEntity::class.java)
                        .equalTo("partnerInfoEntity.partnerId", deletedId)
                        .deleteAll()
                    continuation.resume(true)
                } catch (exp: Exception) {
                    continuation.resume(false)
                } finally {
                    // Refreshes after both success and failure so the instance reflects the latest
                    // committed state.
                    realm.refresh()
                }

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

    suspend fun updateAddedContact(userName: String) = suspendCancellableCoroutine<Boolean> { continuation ->
        if (isShowLog) Logger.t(TAG)?.d("updateAddedContact")
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { it ->
                try {
                    // If a contact with this userName exists, an AddContactEntity is created with
                    // id set to userName and linked to that contact. If `first()` yields null, the
                    // `let` is skipped and the call still resumes with true.
                    realm.where(ContactEntity::class.java)
                        .equalTo("partnerInfoEntity.userName", userName)
                        .first()
                        ?.let { contactEntity ->
                            it.createObject(AddContactEntity::class.java).apply {
                                setId(userName)
                                setContactEntity(contactEntity)
                            }
                        }
                    continuation.resume(true)
                } catch (exp: Exception) {
                    continuation.resume(false)
                } finally {
                    realm.refresh()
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

    /**
     * GROUP
     */

    fun saveListGroupToDB(listDbGroupEntity: List<DbGroupEntity>) {
        // Upserts the whole list in one transaction, so either all groups are written or none are.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { realmTransaction ->
                if (isShowLog) Logger.t(TAG)?.d("saveGroupDb==$listDbGroupEntity")
                realmTransaction.insertOrUpdate(listDbGroupEntity)
            }
        }
    }

    /**
     * Inserts the group, or replaces the stored one with the same primary key.
     */
    fun updateGroupEntity(dbGroupEntity: DbGroupEntity) {
        return Realm.getDefaultInstance().use {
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
            it.executeTransaction { realm ->
                realm.where(DbGroupEntity::class.java).equalTo("groupId", groupId).deleteFirst()
            }
        }
    }


    /**
     * USER
     */
    fun savePartnerInfoListToDb(dbPartnerEntities: List<DbUserEntity>) {
        // Upserts all partner users in a single transaction.
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.insertOrUpdate(dbPartnerEntities)
            }
        }
    }

    /**
     * MESSAGE
     */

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
}
