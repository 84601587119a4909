package com.pribelia.lite.entity.database.secret

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A signed pre-key record of the Signal store, by its id.
 */
@Keep
open class DbSignedPreKeyRecord(
    @PrimaryKey var signedPreKeyId: Int = 0,
    var signedPreKeyRecord: String? = null
) : RealmObject()
