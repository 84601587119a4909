/*
 * Stores a message's video as a Realm row with NeVideo's url, duration, thumbnail, width and
 * height.
 */
package com.pribelia.lite.entity.database.message

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The video of a message's attachment.
 */
@Keep
open class DbMessageVideoEntity : RealmObject() {
    /**
     * Primary key, so each message has at most one video row.
     */
    @PrimaryKey
    var messageId: String? = null
    var url: String? = null
    var duration: Long? = null
    var thumbnailUrl: String? = null
    var width: Int? = null
    var height: Int? = null
}
