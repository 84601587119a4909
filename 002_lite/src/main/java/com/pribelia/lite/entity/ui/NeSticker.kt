package com.pribelia.lite.entity.ui

/** A sticker of a category: its id and file name. */
class NeSticker(
    var id: String? = null,
    var name: String? = null,
)
