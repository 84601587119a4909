package com.pribelia.lite.network.model.request

import com.squareup.moshi.Json

/** Announces a file upload: name, MIME type, visibility and size in bytes. */
data class CreateFileRequest(
    @Json(name = "name") val name: String,
    @Json(name = "content_type") val content_type: String,
    @Json(name = "public") val public: Boolean,
    @Json(name = "size") val size: Long
)
