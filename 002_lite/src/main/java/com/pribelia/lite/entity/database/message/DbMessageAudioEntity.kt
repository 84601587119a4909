/*
 * Stores a message's audio as a Realm row; messageId is the primary key, so each message has at
 * most one audio row.
 */
package com.pribelia.lite.entity.database.message

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The audio of a message's attachment.
 */
@Keep
open class DbMessageAudioEntity : RealmObject() {
    @PrimaryKey
    var messageId: String? = null
    var url: String? = null
    var duration: Long? = null
}
