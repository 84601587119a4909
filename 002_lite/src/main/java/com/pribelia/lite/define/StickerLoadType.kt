/*
 * Enumerates six sticker load sources; ordinals follow declaration order, so reordering shifts
 * them.
 */
package com.pribelia.lite.define

enum class StickerLoadType {
    ASSET_NAME, PATH, URI, URL,STR_JSON,INT_RAW
}
