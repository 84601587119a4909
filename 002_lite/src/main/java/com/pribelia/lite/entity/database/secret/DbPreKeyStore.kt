package com.pribelia.lite.entity.database.secret

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A one-time pre-key record of the Signal store, by its id.
 */
@Keep
open class DbPreKeyStore(
    @PrimaryKey var preKeyId: Int = 0,
    var preKeyRecord: String? = null
) : RealmObject()
