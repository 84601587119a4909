package com.pribelia.lite.entity.database.sticker

import androidx.annotation.Keep
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * The sticker store's list, by version; its items are stored as StickerEntity rows.
 */
@Keep
open class DBStickerListEntity : RealmObject() {
    @PrimaryKey
    var version: Int = 0
    var isUpdate: Boolean = false
    var stickerEntity: RealmList<StickerEntity>? = null
}
