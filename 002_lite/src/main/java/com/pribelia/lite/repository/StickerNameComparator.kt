/*
 * Orders stickers by name, and compareValues puts a null name before any non-null one.
 */
package com.pribelia.lite.repository

import com.pribelia.lite.entity.database.sticker.DbStickerEntity

internal class StickerNameComparator : Comparator<DbStickerEntity> {
    override fun compare(first: DbStickerEntity, second: DbStickerEntity): Int {
        return compareValues(first.name, second.name)
    }
}
