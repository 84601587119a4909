package com.pribelia.lite.entity.database.message

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * One image of a message's attachment. Keyed by its url, since the images of one message share
 * their messageId.
 */
@Keep
open class DbMessageImageEntity : RealmObject() {
    @PrimaryKey
    var url: String? = null
    var messageId: String? = null
    var sub_index: Int? = null
    var width: Int? = null
    var height: Int? = null
    var index: Int? = null
    var isLoading: Boolean? = null
}
