package com.pribelia.lite.entity.ui.message

import com.squareup.moshi.Json

/** One image of an image message, at [index] among the message's images. */
class NeImage(
    @Json(name = "sub_index") var sub_index: Int? = null,
    @Json(name = "url") var url: String? = null,
    @Json(name = "width") var width: Int? = null,
    @Json(name = "height") var height: Int? = null,
    @Json(name = "index") var index: Int? = null,
    @Json(name = "is_loading") var isLoading: Boolean? = null,
)
