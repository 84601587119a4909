/*
 * Separates NORMAL from ANIMATION stickers; their ordinals are 0 and 1 in declaration order.
 */
package com.pribelia.lite.define

enum class StickerType {
    NORMAL,ANIMATION
}
