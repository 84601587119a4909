package com.pribelia.lite.entity.ui

/** A sticker category as one page of the sticker picker. */
class SubNeCategory(val neCategory: NeCategory)
