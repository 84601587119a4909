/*
 * Mutable holder for a category and its sticker list, with no behaviour of its own.
 */
package com.pribelia.lite.entity.ui

class NeCategory {
    var id: String? = null
    var name: String? = null
    var thumbnail: String? = null
    var imageUrl: String? = null
    /**
     * updatedAt starts at 0 and isDefault at false; every other field starts null.
     */
    var updatedAt: Int = 0
    var localPosition: Int? = null
    var stickers: List<NeSticker>? = null
    var isDefault: Boolean = false
    var serverId: Int? = null
    var stickerType: Int? = null
    var introUrl: String? = null
}
