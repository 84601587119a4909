/*
 * Wraps Realm's default instance to store and read stickers, media, group seen and pin state,
 * outgoing message status, and Signal pre-key records. Each method opens the default Realm and
 * runs either a query or a write transaction. Suspending readers turn Realm callbacks into
 * coroutine results through suspendCancellableCoroutine and the private returnData helper. Log
 * output is switched by one shared isShowLog flag. Messages move through statuses:
 * createMessageFail writes -1, retryMessageFail writes 0, and getFailMessageByGroupId returns the
 * caller's messages in either state, oldest first.
 */
package com.pribelia.lite.local.db

import com.pribelia.base.chat.logger.Logger
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.database.group.DbMiniMemberEntity
import com.pribelia.lite.entity.database.media.DbMediaEntity
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.entity.database.secret.DbPreKeyStore
import com.pribelia.lite.entity.database.secret.DbSignedPreKeyRecord
import com.pribelia.lite.entity.database.sticker.StickerEntity
import com.pribelia.lite.extension.allSafe
import com.pribelia.lite.extension.deleteFirst
import com.pribelia.lite.extension.firstSafe
import io.realm.Realm
import io.realm.RealmList
import io.realm.Sort
import kotlin.io.use
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class DbManager {

    /**
     * No method in this class assigns it, so every gated log call runs.
     */
    private var isShowLog = true
    /**
     * Tag passed to Logger.t so log entries carry this class's simple name.
     */
    private val TAG: String  = this::class.java.simpleName

    // region SticKer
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
                    continuation.returnData(listStickerEntity)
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
    suspend fun getAllStickers(): List<StickerEntity> {
        return suspendCancellableCoroutine { continuation ->
            Realm.getDefaultInstance().use { realm ->
                if (isShowLog) {
                    Logger.t(TAG)?.d("getAllStickerForDownload")
                }
                realm.executeTransactionAsync {
                    val listStickerEntity =
                        it.where(StickerEntity::class.java).allSafe()
                    continuation.returnData(listStickerEntity)
                }
            }
        }
    }
    // endregion

    // region Media
    fun saveMediaListToDb(dbMediaEntities: List<DbMediaEntity>) {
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
            realm.executeTransaction { it ->
                it.where(DbMediaEntity::class.java).equalTo("groupId", groupId).deleteAllFromRealm()
            }
        }
    }
    // endregion

    // region clearRealm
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
    // endregion

    private fun <T> CancellableContinuation<T>.returnData(returnData: T) {
        // The onCancellation lambda is empty, so cancelling the caller triggers no cleanup.
        this.resume(returnData) { }
    }

    fun updateGroupMessageSeen(
        dbGroupId: String?,
        myId: Long,
        groupSeens: RealmList<DbMiniMemberEntity>,
        messageCount: Int = 0
    ) {
        if (isShowLog) {
            Logger.t(TAG)?.d("updateGroupMessageSeen")
        }
        // Replaces the group's seen-member list as a whole; if no group matches dbGroupId, nothing
        // is written.
        Realm.getDefaultInstance().executeTransaction { realm ->
            val dbGroupEntity =
                realm.where(DbGroupEntity::class.java).equalTo("groupId", dbGroupId).firstSafe()
            dbGroupEntity?.groupSeens = groupSeens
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
                continuation.returnData(dbGroupEntity)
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
                    it.where(DbMessageEntity::class.java).equalTo("id", tempMessageId).firstSafe()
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
                    it.where(DbMessageEntity::class.java).equalTo("id", tempMessageId).firstSafe()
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

    // region Signal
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
    // endregion

}
