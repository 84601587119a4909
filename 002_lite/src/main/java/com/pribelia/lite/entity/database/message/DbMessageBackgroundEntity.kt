/*
 * Stores a message's group background as a Realm row, one per messageId, with its url and blur
 * flag.
 */
package com.pribelia.lite.entity.database.message

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The group background a message set.
 */
@Keep
open class DbMessageBackgroundEntity : RealmObject() {
    @PrimaryKey
    var messageId: String? = null
    var backgroundUrl: String? = null
    var isBlur: Boolean? = null
}
