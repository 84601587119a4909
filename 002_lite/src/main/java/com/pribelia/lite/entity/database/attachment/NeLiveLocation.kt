package com.pribelia.lite.entity.database.attachment

import com.squareup.moshi.Json

/**
 * A live (or SOS) location share: [statusLiveLocation] 0 once started, 1 once updated, 2 once
 * stopped; the times and the duration are in seconds.
 */
class NeLiveLocation(
    @Json(name = "message_id") var messageId: String? = null,
    @Json(name = "group_id") var groupId: String? = null,
    @Json(name = "latitude") var latitude: Double? = null,
    @Json(name = "longitude") var longitude: Double? = null,
    @Json(name = "altitude") var altitude: Double? = null,
    @Json(name = "address") var address: String? = null,
    @Json(name = "image_url") var imageUrl: String? = null,
    @Json(name = "status") var statusLiveLocation: Int? = null,
    @Json(name = "duration") var durationLiveLocation: Long? = null,
    @Json(name = "start_time") var startTimeLocation: Long? = null,
    @Json(name = "updated_time") var updatedTimeLocation: Long? = null,
    @Json(name = "end_time") var endTimeLocation: Long? = null,
    @Json(name = "is_sos") var isSos: Boolean? = null,
)
