package com.pribelia.lite.local.db

import com.pribelia.base.chat.logger.Logger
import com.pribelia.lite.entity.database.callog.DbCallEntity
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.contact.DbSearchContactEntity
import com.pribelia.lite.entity.database.media.DbMediaEntity
import com.pribelia.lite.entity.database.sticker.DBStickerListEntity
import com.pribelia.lite.entity.database.sticker.DbEmotionEntity
import com.pribelia.lite.entity.database.sticker.DbStickerEntity
import com.pribelia.lite.extension.allSafe
import com.pribelia.lite.extension.deleteAll
import com.pribelia.lite.extension.firstSafe
import io.realm.Realm
import io.realm.Sort
import kotlinx.coroutines.suspendCancellableCoroutine

// Realm-backed data access for contacts, call logs, media, stickers and emotion categories.
// returnData(continuation, data) is declared with the class's other members.
class DbManager {
    /**
     * Tag passed to Logger.t so every debug line from this class is grouped under the class's
     * simple name.
     */
    private val TAG: String = DbManager::class.java.simpleName

    /**
     * Stays false in this class, so all the guarded Logger calls below are skipped unless this
     * value is changed.
     */
    private var isShowLog: Boolean = false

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
                // above zero, so an emptied table yields false.
                returnData(
                    continuation,
                    realm.where(DbSearchContactEntity::class.java).count() > 0
                )
            }
        })
    }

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
    private fun removeMediaByMessageId(messageId: String?) {

        if (isShowLog) Logger.t(TAG)?.d("removeMediaByMessageId")

        Realm.getDefaultInstance().use {
            it.where(DbMediaEntity::class.java)
                .equalTo("messId", messageId)
                .deleteAll()
        }
    }

    /**
     * Update recently count and last use time for sticker
     */
    fun recentStickerClick(stickerId: String?, time: Long) {
        // A null id returns before any Realm instance is opened.
        stickerId ?: return
        Realm.getDefaultInstance().executeTransaction {
            val stickerEntity = it.where(DbStickerEntity::class.java)
                .equalTo("id", stickerId)
                .firstSafe()
            // Safe calls make a missing sticker a no-op; for a found sticker with recentCount 3,
            // it becomes 4 and lastClickTime becomes time, both committed with the transaction.
            stickerEntity?.recentCount = stickerEntity?.recentCount?.plus(1)
            stickerEntity?.lastClickTime = time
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

    fun getStickerCategory(): List<DbEmotionEntity> {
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

    fun saveStickerListEntity(dBStickerListEntitiy: DBStickerListEntity) {
        if (isShowLog) Logger.t(TAG)?.d("saveStickerListEntity")

        Realm.getDefaultInstance().executeTransaction {
            it.insertOrUpdate(dBStickerListEntitiy)
        }
    }

    fun removeSticker(stickerName: String) {
        if (isShowLog) Logger.t(TAG)?.d("removeSticker")

        // Both deletes share one transaction, so the category and its stickers are removed
        // together or not at all.
        Realm.getDefaultInstance().executeTransaction {
            it.where(DbEmotionEntity::class.java)
                .equalTo("name", stickerName)
                .findAll()
                .deleteAllFromRealm()

            // Stickers are tied to a category here by emotionId equal to the category name passed
            // in, not by the category's id.
            it.where(DbStickerEntity::class.java)
                .equalTo("emotionId", stickerName)
                .findAll()
                .deleteAllFromRealm()
        }

    }

    fun removeAllStickers() {
        if (isShowLog) Logger.t(TAG)?.d("remove all old Stickers")

        // Clears categories and stickers in one transaction; the DBStickerListEntity rows are left
        // in place.
        Realm.getDefaultInstance().executeTransaction {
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

}
