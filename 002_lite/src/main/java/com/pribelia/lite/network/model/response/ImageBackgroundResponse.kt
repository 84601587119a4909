package com.pribelia.lite.network.model.response

import com.pribelia.lite.entity.ui.theme.NeBackground
import com.squareup.moshi.Json

/** The chat background images offered to choose from. */
data class ImageBackgroundResponse(
    @Json(name = "backgrounds") val backgrounds: List<NeBackground>? = null
)
