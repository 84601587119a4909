/*
 * Reads and writes local chat data (groups, media, contacts and messages) through Realm's default
 * instance. Read methods open an instance with use, so it is closed before they return. Update
 * methods suspend and hand their continuation, along with this manager, to a transaction object
 * run by executeTransaction. Such a call resumes only when that continuation is resumed. Logging
 * in every method is gated by isShowLog.
 */
package com.pribelia.lite.local.db

import com.pribelia.base.chat.logger.Logger
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.database.media.DbMediaEntity
import com.pribelia.lite.entity.database.message.DbMessageAttachmentEntity
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.extension.allSafe
import com.pribelia.lite.extension.firstSafe
import io.realm.Realm
import io.realm.Sort
import kotlinx.coroutines.suspendCancellableCoroutine

class DbManager {
    /**
     * This is read only when isShowLog is true, so it must be assigned before logging is turned
     * on, because reading an unassigned lateinit property throws.
     */
    private lateinit var TAG: String
    private var isShowLog: Boolean = false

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

    suspend fun updateNameForContact(userId: Long, newName: String): Boolean {
        return suspendCancellableCoroutine { continuation ->
            if (isShowLog) {
                Logger.t(TAG)?.d("updateNameForContact")
            }
            Realm.getDefaultInstance().executeTransaction(UpdateNameForContactTransaction(userId, newName, this, continuation))
        }
    }

    suspend fun updateMessageDb(dbMessageEntity: DbMessageEntity): DbMessageEntity? {
        return suspendCancellableCoroutine { continuation ->
            if (isShowLog) {
                Logger.t(TAG)?.d("updateMessageDb")
            }
            Realm.getDefaultInstance().executeTransaction(UpdateMessageDbTransaction(dbMessageEntity, this, continuation))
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

    fun getPartnerInfoByIds(partnerIds: Array<Long>): List<DbContactEntity> {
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

    suspend fun saveMessageListToDb(dbMessageEntities: List<DbMessageEntity>) {
        if (isShowLog) {
            Logger.t(TAG)?.d("saveMessageListToDb")
        }
        Realm.getDefaultInstance().use {
            // One transaction covers the whole list, and each message is first looked up through
            // getMessageById, which opens its own default instance on the same thread.
            it.executeTransaction { realmTransaction ->
                dbMessageEntities.map { message ->
                    val dbMessageEntity = getMessageById(message.messageId)
                    // A message not yet stored is marked sent and inserted as given.
                    if (dbMessageEntity == null) {
                        message.isSent = true
                        realmTransaction.insertOrUpdate(message)
                    } else {
                        dbMessageEntity.isError = false
                        realmTransaction.insertOrUpdate(dbMessageEntity)
                    }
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
        return Realm.getDefaultInstance().use { it ->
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
}
