package com.pribelia.lite.entity.database.message

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The location of a message's attachment; latitude and longitude are kept as text.
 */
@Keep
open class DbMessageLocationEntity : RealmObject() {
    @PrimaryKey
    var messageId: String? = null
    var lat: String? = null
    var longLocation: String? = null
    var address: String? = null
    var imageUrl: String? = null
    var width: Int? = null
    var height: Int? = null
}
