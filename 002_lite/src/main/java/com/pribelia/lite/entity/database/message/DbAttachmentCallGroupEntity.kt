/*
 * Realm-persisted record keyed by attachmentCallGroupId that ties together call, message and group
 * ids with status and media codes, caller, string timestamps, key material and three participant
 * uin lists.
 */
package com.pribelia.lite.entity.database.message

import androidx.annotation.Keep
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Keep
open class DbAttachmentCallGroupEntity : RealmObject() {

    /**
     * Realm keeps one object per attachmentCallGroupId, so a second insert with the same id fails
     * unless written with copyToRealmOrUpdate.
     */
    @PrimaryKey
    var attachmentCallGroupId: String? = null

    var callGroupId: String? = null

    var messageId: String? = null

    var groupId: String? = null

    var callStatus: Int? = null

    var mediaType: Int? = null

    var callerUin: String? = null

    /**
     * Timestamps are plain strings, so any sort or comparison on them follows string order.
     */
    var createdAt: String? = null

    var updatedAt: String? = null

    var stoppedAt: String? = null

    var secretId: String? = null

    var privateKey: String? = null

    var publicKey: String? = null

    var connectedAt: String? = null

    /**
     * Initialised to empty lists instead of null, so code can add uins without a null check.
     */
    var invitedUins: RealmList<String> = RealmList()

    var joinedUins: RealmList<String> = RealmList()

    var activeUins: RealmList<String> = RealmList()

    /**
     * Lists every field except privateKey.
     */
    override fun toString(): String {
        return "DbAttachmentCallGroupEntity(" +
                "attachmentCallGroupId=$attachmentCallGroupId, " +
                "callGroupId=$callGroupId, " +
                "messageId=$messageId, " +
                "groupId=$groupId, " +
                "callStatus=$callStatus, " +
                "mediaType=$mediaType, " +
                "callerUin=$callerUin, " +
                "createdAt=$createdAt, " +
                "updatedAt=$updatedAt, " +
                "stoppedAt=$stoppedAt, " +
                "secretId=$secretId, " +
                "publicKey=$publicKey, " +
                "connectedAt=$connectedAt, " +
                "invitedUins=$invitedUins, " +
                "joinedUins=$joinedUins, " +
                "activeUin=$activeUins" +
                ")"
    }
}
