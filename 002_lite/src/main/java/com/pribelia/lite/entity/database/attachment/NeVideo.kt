package com.pribelia.lite.entity.database.attachment

import com.squareup.moshi.Json

/** A video attachment; [duration] in milliseconds. */
class NeVideo(
    @Json(name = "url") var url: String? = null,
    @Json(name = "duration") var duration: Long? = null,
    @Json(name = "thumbnail_url") var thumbnailUrl: String? = null,
    @Json(name = "width") var width: Int? = null,
    @Json(name = "height") var height: Int? = null,
)
