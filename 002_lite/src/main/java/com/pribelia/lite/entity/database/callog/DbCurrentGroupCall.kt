/*
 * Stores the group's running call as a Realm row with the fields of CallGroupAttachment, reached
 * through DbGroupEntity.dbCurrentGroupCall.
 */
package com.pribelia.lite.entity.database.callog

import androidx.annotation.Keep
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The group call running in a group; the id lists are user ids as text.
 */
@Keep
open class DbCurrentGroupCall : RealmObject() {
    /**
     * At most one row exists for each group call id.
     */
    @PrimaryKey
    var groupCallId: String? = null
    var messageId: String? = null
    var groupId: String? = null
    var type: Int? = null
    var status: Int? = null
    var senderUin: String? = null
    var createdAt: String? = null
    var updatedAt: String? = null
    var stoppedAt: String? = null
    var secretId: String? = null
    var privateKey: String? = null
    var publicKey: String? = null
    /**
     * The id lists start empty rather than null, so callers need no null check.
     */
    var invitedIds: RealmList<String> = RealmList()
    var joinedIds: RealmList<String> = RealmList()
    var activeIds: RealmList<String> = RealmList()
}
