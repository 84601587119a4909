/*
 * Stores a message's live location as a Realm row that has the fields of the NeLiveLocation
 * attachment under the same names.
 */
package com.pribelia.lite.entity.database.message

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The live location shared by a message: position, status (0 or 1) and its times.
 */
@Keep
open class DbMessageLiveLocationEntity : RealmObject() {
    /**
     * Primary key, so each message has at most one live location row.
     */
    @PrimaryKey
    var messageId: String? = null
    var groupId: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var altitude: Double? = null
    var address: String? = null
    var imageUrl: String? = null
    var statusLiveLocation: Int? = null
    var durationLiveLocation: Long? = null
    var startTimeLocation: Long? = null
    var updatedTimeLocation: Long? = null
    var endTimeLocation: Long? = null
    /**
     * Nullable, so a row can leave the SOS flag unset.
     */
    var isSos: Boolean? = null
}
