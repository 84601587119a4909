package com.pribelia.lite.entity.database.message

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The file of a message's attachment; size in bytes, sizeText for display.
 */
@Keep
open class DbDocumentEntity : RealmObject() {
    @PrimaryKey
    var messageId: String? = null
    var url: String? = null
    var name: String? = null
    var extension: String? = null
    var size: Long? = null
    var sizeText: String? = null
}
