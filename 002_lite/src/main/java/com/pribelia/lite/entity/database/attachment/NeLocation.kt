package com.pribelia.lite.entity.database.attachment

import com.squareup.moshi.Json

/** A shared location with its address and map image. */
class NeLocation(
    @Json(name = "lat") var lat: Double? = null,
    @Json(name = "long") var long: Double? = null,
    @Json(name = "address") var address: String? = null,
    @Json(name = "image_url") var image_url: String? = null,
    @Json(name = "width") var width: Int? = null,
    @Json(name = "height") var height: Int? = null,
)
