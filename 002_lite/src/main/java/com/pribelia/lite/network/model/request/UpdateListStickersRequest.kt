/*
 * Moshi request body carrying an optional list of integer sticker ids under stickers_id.
 */
package com.pribelia.lite.network.model.request

import com.squareup.moshi.Json

data class UpdateListStickersRequest(
    @Json(name = "stickers_id")
    val stickerIds: List<Int>?
)
