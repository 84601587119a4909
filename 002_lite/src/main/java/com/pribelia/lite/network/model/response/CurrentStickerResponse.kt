package com.pribelia.lite.network.model.response

import com.squareup.moshi.Json

/** The ids of the sticker sets the user has. */
data class CurrentStickerResponse(
    @Json(name = "stickers_id") val stickerIds: List<Int>? = null
)
