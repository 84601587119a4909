package com.pribelia.lite.entity.database.message

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * An SOS message of a group and the user who sent the request.
 */
@Keep
open class DbSosMessageEntity : RealmObject() {
    @PrimaryKey
    var messageId: String? = null
    var requestUin: Long? = null
}
