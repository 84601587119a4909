package com.pribelia.lite.entity.database.secret

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A Signal session record of one device of a user, keyed "name-deviceId".
 */
@Keep
open class DbSessionStore : RealmObject() {
    @PrimaryKey
    var key: String? = null
    var name: String? = null
    var deviceId: Int = 0
    var sessionRecord: String? = null
}
