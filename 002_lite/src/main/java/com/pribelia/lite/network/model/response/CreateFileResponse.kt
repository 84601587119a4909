package com.pribelia.lite.network.model.response

import com.squareup.moshi.Json

/** An announced upload: its id, and where and with which signed fields to send the file. */
data class CreateFileResponse(
    @Json(name = "id") val id: Long = 0L,
    @Json(name = "uid") val uid: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "content_type") val content_type: String? = null,
    @Json(name = "blod_object") val blod_object: BlodObject? = null
)
