/*
 * Realm transaction bodies for group paging, contacts, stickers, media, message status and
 * secret-key records. Each helper takes a Realm from its caller and runs its queries, edits and
 * writes on that instance. Most of them write through insertOrUpdate or delete queries, so the
 * caller must hold a Realm write transaction. The TAG and isShowLog fields are the only state the
 * helpers share, and they control debug logging.
 */
package com.pribelia.lite.local.db

import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.util.isNotNull
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.contact.DbSearchContactEntity
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.database.media.DbMediaEntity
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
import io.realm.RealmList
import kotlin.jvm.internal.Ref

// Private helpers of DbManager that run Realm transactions over groups, contacts,
// stickers, media, messages and secret-key records.
class DbManager {
    private val TAG = "dbManager"

    /**
     * Logging is on only when both build flags are true, and the value is read once when the
     * manager is created.
     */
    private var isShowLog = (BuildConfig.LOG_DEBUG && BuildConfig.LOG_OTHER)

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

    /**
     * Returns the result through the ObjectRef so a caller's transaction lambda can read it. Rows
     * with a null contactId or with isDeleted true are dropped.
     */
    private fun getLocalContactsValidRealm(listContact: Ref.ObjectRef<List<DbContactEntity>?>, realm: Realm) {
        listContact.element = realm.where(DbContactEntity::class.java).isNotNull("contactId").notEqualTo("isDeleted", true).allSafe<DbContactEntity>()
    }

    private fun saveSearchContactRealm(dbSearchContactEntity: DbSearchContactEntity, realm: Realm) {
        realm.insertOrUpdate(dbSearchContactEntity)
    }

    private fun removeAttachmentOfDeletedMessageRealm(messageId: String, realm: Realm) {
        realm.where(DbMediaEntity::class.java).equalTo("messId", messageId).deleteAll()
    }

    /**
     * Only sentTime changes, which marks the sticker as recently used. An unknown or null id
     * changes nothing.
     */
    private fun recentStickerClickRealm(stickerId: String?, time: Long, realm: Realm) {
        if (isShowLog) Logger.t(TAG)?.d("recentStickerClick")
        realm.where(DbStickerEntity::class.java)
                .equalTo("id", stickerId).firstSafe()?.apply {
                    sentTime = time
                    realm.insertOrUpdate(this)
                }
    }

    private fun saveEmotionListEntityRealm(dbEmotionEntities: List<DbEmotionEntity>, realm: Realm) {
        realm.insertOrUpdate(dbEmotionEntities)
    }

    private fun clearStickerListEntityRealm(realm: Realm) {
        realm.where(DBStickerListEntity::class.java).deleteAll()
    }

    private fun saveStickerListEntityRealm(dBStickerListEntitiy: DBStickerListEntity, realm: Realm) {
        realm.insertOrUpdate(dBStickerListEntitiy)
    }

    /**
     * One string matches three different keys. It is parsed to Int for the StickerEntity id and
     * used as is for the emotion id and the sticker categoryId. Only the first StickerEntity and
     * the first emotion are removed, but every sticker in that category is removed.
     */
    private fun removeStickerRealm(stickerName: String, realm: Realm) {
        realm.where(StickerEntity::class.java).equalTo("id", stickerName.toIntOrNull()).deleteFirst()
        realm.where(DbEmotionEntity::class.java).equalTo("id", stickerName).deleteFirst()
        realm.where(DbStickerEntity::class.java).equalTo("categoryId", stickerName).deleteAll()
    }

    private fun removeAllStickersRealm(realm: Realm) {
        realm.where(StickerEntity::class.java).deleteAll()
        realm.where(DbEmotionEntity::class.java).deleteAll()
        realm.where(DbStickerEntity::class.java).deleteAll()
    }

    private fun saveMediaListToDbRealm(dbMediaEntities: List<DbMediaEntity>, realm: Realm) {
        if (isShowLog) Logger.t(TAG)?.d("saveMediaListToDb")
        realm.insertOrUpdate(dbMediaEntities)
    }

    private fun deletedListMediaOfGroupRealm(groupId: Long?, realm: Realm) {
        realm.where(DbMediaEntity::class.java).equalTo("groupId", groupId).deleteAll()
    }

    /**
     * Removes every object of every class in this Realm, including the pre-key, session and
     * identity records.
     */
    private fun clearDatabaseRealm(realm: Realm) {
        realm.deleteAll()
    }

    /**
     * Sets to 5 every message in the group from other senders whose status is not already 5 or 3.
     * For example, such messages with status 1, 3 and 5 end as 5, 3 and 5. The caller's own
     * messages are never touched.
     */
    private fun updateGroupMessageSeenRealm(dbGroupId: String?, myId: Long, groupSeens: RealmList<GroupSeenEntity>, realm: Realm) {
        val listMessages = realm.where(DbMessageEntity::class.java)
                .equalTo("messageGroupId", dbGroupId)
                .notEqualTo("messageOwnerId", myId)
                .notEqualTo("messageStatus", 5L)
                .notEqualTo("messageStatus", 3L).allSafe()
        listMessages.forEach { it.messageStatus = 5L }
        realm.insertOrUpdate(listMessages)

        realm.where(DbGroupEntity::class.java)
                .equalTo("groupId", dbGroupId).firstSafe()?.apply {
                    // Appends without a check, so passing the same entries twice stores
                    // duplicates.
                    this.groupSeens.addAll(groupSeens)
                    if (isShowLog) Logger.e("list blocker saveGroup 10 : ${this.groupBlocks.size}")
                    realm.insertOrUpdate(this)
                }
    }

    private fun createMessageFailRealm(tempMessageId: String?, realm: Realm) {
        realm.where(DbMessageEntity::class.java).equalTo("messageId", tempMessageId)
                .firstSafe()?.apply { messageStatus = -1L;realm.insertOrUpdate(this) }
    }

    /**
     * The temporary message row is deleted outright, not reset.
     */
    private fun retryMessageFailRealm(tempMessageId: String?, realm: Realm) {
        realm.where(DbMessageEntity::class.java).equalTo("messageId", tempMessageId).deleteFirst()
    }

    /**
     * Each pre-key is stored as a record string under its numeric id.
     */
    private fun storePreKeyStoreRealm(preKeyId: Int, preKeyRecord: String, realm: Realm) {
        val dbPreKeyStore = DbPreKeyStore()
        dbPreKeyStore.preKeyId = preKeyId
        dbPreKeyStore.preKeyRecord = preKeyRecord
        realm.insertOrUpdate(dbPreKeyStore)
    }

    private fun storeSignedPreKeyRealm(signedPreKeyId: Int, signedPreKeyRecord: String, realm: Realm) {
        val dbSignedPreKeyRecord = DbSignedPreKeyRecord()
        dbSignedPreKeyRecord.signedPreKeyId = signedPreKeyId
        dbSignedPreKeyRecord.signedPreKeyRecord = signedPreKeyRecord
        realm.insertOrUpdate(dbSignedPreKeyRecord)
    }

    private fun storeSessionRealm(name: String, deviceId: Int, sessionRecord: String, realm: Realm) {
        val sessionStore = DbSessionStore()
        // The key joins name and device id with a dash, so name "u1" and device 2 give "u1-2".
        sessionStore.key = "$name-$deviceId"
        sessionStore.name = name
        sessionStore.deviceId = deviceId
        sessionStore.sessionRecord = sessionRecord
        realm.insertOrUpdate(sessionStore)
    }

    private fun saveIdentityRealm(name: String, deviceId: Int, identityKey: String, realm: Realm) {
        val dbIdentityKey = DbIdentityKey()
        // Identity keys use the same name-device key scheme as sessions, so both records for one
        // device share a key string.
        dbIdentityKey.key = "$name-$deviceId"
        dbIdentityKey.name = name
        dbIdentityKey.deviceId = deviceId
        dbIdentityKey.identityKey = identityKey
        realm.insertOrUpdate(dbIdentityKey)
    }

}
