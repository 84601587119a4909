/*
 * Realm-persisted record keyed by messageId, holding a content string and optional Int type for
 * each message id.
 */
package com.pribelia.lite.entity.database.message

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Keep
open class DbAttachmentPinMessage : RealmObject() {

    @PrimaryKey
    var messageId: String? = null

    var content: String? = null

    var type: Int? = null
}
