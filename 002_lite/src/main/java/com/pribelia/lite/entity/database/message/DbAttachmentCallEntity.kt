/*
 * Stores one call attachment as a Realm object keyed by attachmentCallId, holding the call's ids,
 * type and status codes, the caller, the callee and accepted uin lists, and four timestamps kept
 * as strings.
 */
package com.pribelia.lite.entity.database.message

import androidx.annotation.Keep
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Keep
open class DbAttachmentCallEntity : RealmObject() {

    /**
     * No two stored objects may share an attachmentCallId.
     */
    @PrimaryKey
    var attachmentCallId: String? = null
    var callId: String? = null
    var messageId: String? = null
    var groupId: String? = null
    var callType: Int? = null
    var mediaType: Int? = null
    var callStatus: Int? = null
    var callerUin: String? = null

    /**
     * Both lists start empty rather than null, so uins can be added without a null check.
     */
    var calleeUins: RealmList<String> = RealmList()
    var acceptedUins: RealmList<String> = RealmList()

    var startedAt: String? = null
    var stoppedAt: String? = null
    var acceptedAt: String? = null
    var connectedAt: String? = null

    override fun toString(): String {
        return "DbAttachmentCallEntity(attachmentCallId=$attachmentCallId, callId=$callId, messageId=$messageId, groupId=$groupId, callType=$callType, mediaType=$mediaType, callStatus=$callStatus, callerUin=$callerUin, calleeUins=$calleeUins, acceptedUins=$acceptedUins, startedAt=$startedAt, stoppedAt=$stoppedAt, acceptedAt=$acceptedAt, connectedAt=$connectedAt)"
    }


}
