/*
 * Stores one message as a Realm object with its ids, content, an optional linked attachment
 * object, two lists of Long values, sender display fields and boolean flags; toString prints every
 * field.
 */
package com.pribelia.lite.entity.database.message

import androidx.annotation.Keep
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Keep
open class DbMessageEntity : RealmObject() {
    /**
     * As the Realm primary key, no two stored messages can share one messageId.
     */
    @PrimaryKey var messageId: String? = null
    var messageGroupId: String? = null
    var messageType: Int? = null
    var messageContent:String? = null
    var messageAttachments: DbMessageAttachmentEntity? = null
    /**
     * Both lists start empty rather than null.
     */
    var messageReceives:RealmList<Long> = RealmList()
    var messageSeens:RealmList<Long> = RealmList()
    var messageOwnerId: Long? = null
    /**
     * Defaults to 0L when no time has been set.
     */
    var messageCreatedAt:Long = 0L
    var messageSenderName:String? = null
    var messageSenderAvatar:String? = null
    var messageStatus:Long? = null
    var messagePinnedAt:String? = null
    var messageOrderId: Long? = null
    var messageVersion:Long? = null
    var isEncrypted:Boolean = false
    var timeOut:Int? = null
    var isMentionAll:Boolean = false
    var isTemp:Boolean = false

    override fun toString(): String {
        return "DbMessageEntity(messageId=$messageId, messageGroupId=$messageGroupId, messageType=$messageType, messageContent=$messageContent, messageAttachments=$messageAttachments, messageReceives=$messageReceives, messageSeens=$messageSeens, messageOwnerId=$messageOwnerId, messageCreatedAt=$messageCreatedAt, messageSenderName=$messageSenderName, messageSenderAvatar=$messageSenderAvatar, messageStatus=$messageStatus, messagePinnedAt=$messagePinnedAt, messageOrderId=$messageOrderId, messageVersion=$messageVersion, isEncrypted=$isEncrypted, timeOut=$timeOut, isMentionAll=$isMentionAll, isTemp=$isTemp)"
    }


}
