package com.pribelia.lite.entity.database.group

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A member's last received or seen message in a group, keyed by group, member and message.
 */
@Keep
open class DbMiniMemberEntity : RealmObject() {
    @PrimaryKey
    var key: String? = null
    var uin: Long? = null
    var messageId: String? = null
    var seenAt: String? = null
}
