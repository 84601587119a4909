/*
 * Reads and deletes chat groups, messages and contacts in the default Realm, opening a fresh
 * instance for each call with use so it is closed on return. Reads return plain lists through the
 * allSafe and firstSafe helpers. The suspend deletes run inside executeTransaction and resume a
 * cancellable coroutine with the Boolean from deleteAllFromRealm. removeGroup strings these
 * together: for a group of type 1 it first clears each message's folder under the secret folder
 * path, then deletes the group, its messages and its media, in that order.
 */
package com.pribelia.lite.local.db

import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.util.isNotNull
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.contact.DbSearchContactEntity
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.extension.allSafe
import com.pribelia.lite.extension.deleteAll
import com.pribelia.lite.extension.firstSafe
import com.pribelia.lite.repository.configs.GroupConfig
import com.pribelia.lite.util.FileUtils
import io.realm.Realm
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine
import com.pribelia.base.chat.android_utils.FileUtils as BaseFileUtils

class DbManager {
    private val TAG = DbManager::class.java.simpleName
    /**
     * Defaults to false; every log call in this class is skipped unless it is set.
     */
    internal var isShowLog = false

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
     * The whole transaction runs synchronously inside the suspend block, so the continuation is
     * resumed before the Realm instance is closed.
     */
    suspend fun deleteMessageByGroupId(groupId: String?) =
        suspendCancellableCoroutine<Boolean> { continuation ->
            if (isShowLog) Logger.t(TAG)?.d("deleteMessage")
            Realm.getDefaultInstance().use {
                it.executeTransaction { realm ->
                    val isDeleted = realm.where(DbMessageEntity::class.java)
                        .equalTo("groupId", groupId).findAll().deleteAllFromRealm()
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
    private fun removeMessageByMessageId(messageId: String): Boolean {
        Realm.getDefaultInstance().use {
            return it.where(DbMessageEntity::class.java).equalTo("messageId", messageId).deleteAll()
        }
    }

    fun getPageMessageByCreateAt(groupId: String?, messageCreatedAt: Long?, limit: Long): List<DbMessageEntity> {
        if (isShowLog) Logger.t(TAG)?.d("getPageMessageByCreateAt")
        // ObjectRef lets the lambda inside the transaction replace the list. It starts empty, so
        // the caller gets an empty list if the lambda never assigns it.
        val listResult = Ref.ObjectRef<List<DbMessageEntity>>()
        listResult.element = mutableListOf()
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { realmTransaction ->
                getPageMessageByCreateAtLambda(groupId, limit, listResult, messageCreatedAt, realmTransaction)
            }
        }
        return listResult.element
    }

    /**
     * Both parameters have defaults. The lambda receives this DbManager and fills listGroup, which
     * is returned after the Realm instance closes.
     */
    suspend fun getPageGroupByLastMessage(groupConfig: GroupConfig? = null, isLoadWithPaging: Boolean? = false): List<DbGroupEntity> {

        if (isShowLog) Logger.t(TAG)?.d("getPageMessageByCreateAt")
        val listGroup = mutableListOf<DbGroupEntity>()
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { realmTransaction ->
                getPageGroupByLastMessageLambda(isLoadWithPaging, groupConfig, listGroup, this, realmTransaction)
            }
        }
        return listGroup
    }

    fun getLocalContactsValid(): List<DbContactEntity> {
        if (isShowLog) Logger.t(TAG)?.d("getLocalContactsValid")
        // Uses the same holder pattern as getPageMessageByCreateAt, but starts from emptyList, so
        // the result is read-only unless the lambda replaces it.
        val listContact = Ref.ObjectRef<List<DbContactEntity>>()
        listContact.element = emptyList()
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { realmTransaction ->
                getLocalContactsValidLambda(listContact, realmTransaction)
            }
        }
        return listContact.element
    }

    //get All List Contact
    fun getAllLocalContacts(): List<DbContactEntity> {
        if (isShowLog) Logger.t(TAG)?.d("getAllLocalContacts")
        Realm.getDefaultInstance().use {
            // There is no filter, so every contact row is returned; getAllUser runs the same query
            // without logging.
            val listRealmResult = it.where(DbContactEntity::class.java).allSafe()
            return listRealmResult
        }
    }

    fun getPartners(): List<DbContactEntity> {
        Realm.getDefaultInstance().use {
            if (isShowLog) Logger.t(TAG)?.d("getPartners")
            // Keeps only contacts whose isPartner flag is true.
            val listRealmResult = it.where(DbContactEntity::class.java)
                .equalTo("isPartner", true).allSafe()
            return listRealmResult
        }

    }

    fun getAllUser(): List<DbContactEntity> {
        Realm.getDefaultInstance().use {
            val listRealmResult = it.where(DbContactEntity::class.java)
                .allSafe()
            return listRealmResult
        }
    }

    fun getSearchContact(): List<DbSearchContactEntity> {
        if (isShowLog) Logger.t(TAG)?.d("getSearchContact")
        Realm.getDefaultInstance().use {
            val listRealmResult = it.where(DbSearchContactEntity::class.java).allSafe()
            return listRealmResult
        }
    }

    //get list contact register
    fun getListContactRegistered(): List<DbContactEntity> {
        Realm.getDefaultInstance().use {
            if (isShowLog) Logger.t(TAG)?.d("getListContactRegistered")
            // Keeps only contacts whose isRegistered flag is true.
            val listRealmResult = it.where(DbContactEntity::class.java)
                .equalTo("isRegistered", true).allSafe()
            return listRealmResult
        }

    }

    //get list contact not register
    suspend fun getListContactNotRegister(): List<DbContactEntity> {
        Realm.getDefaultInstance().use {
            if (isShowLog) if (isShowLog) Logger.t(TAG)?.d("getListContactNotRegister")
            // Uses notEqualTo true, which makes this the complement of getListContactRegistered.
            val listRealmResult = it.where(DbContactEntity::class.java)
                .notEqualTo("isRegistered", true).allSafe()
            return listRealmResult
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
            val listRealmResult = it.where(DbContactEntity::class.java).`in`("contactId", listMemberId.toTypedArray())
                .allSafe()
            return listRealmResult
        }
    }
}
