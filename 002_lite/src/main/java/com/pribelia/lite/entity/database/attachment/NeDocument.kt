package com.pribelia.lite.entity.database.attachment

import com.squareup.moshi.Json

/** A file attachment; [size] is in bytes and [sizeText] its readable form. */
class NeDocument(
    @Json(name = "url") var url: String? = null,
    @Json(name = "name") var name: String? = null,
    @Json(name = "extension") var extension: String? = null,
    @Json(name = "size") var size: Long? = null,
    @Json(name = "size_text") var sizeText: String? = null,
)
