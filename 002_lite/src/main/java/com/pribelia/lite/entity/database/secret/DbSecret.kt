package com.pribelia.lite.entity.database.secret

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The partner's public keys of a secret chat (Base64 text), one per group.
 */
@Keep
open class DbSecret : RealmObject() {
    @PrimaryKey
    var groupId: String? = null
    var uin: Long? = null
    var device_id: String? = null
    var identity_key: String? = null
    var base_key: String? = null
    var one_time_pre_key: String? = null
}
