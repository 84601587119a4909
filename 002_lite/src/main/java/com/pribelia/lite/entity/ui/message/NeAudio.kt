package com.pribelia.lite.entity.ui.message

import com.squareup.moshi.Json

/** A voice message; [duration] in milliseconds. */
class NeAudio(
    @Json(name = "url") var url: String? = null,
    @Json(name = "duration") var duration: Long? = null,
)
