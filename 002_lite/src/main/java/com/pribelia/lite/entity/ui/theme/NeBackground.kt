package com.pribelia.lite.entity.ui.theme

/** A chat background: an image and whether it is shown blurred. The names are the JSON keys. */
class NeBackground(
    var background_url: String? = null,
    var is_blur: Boolean? = null,
)
