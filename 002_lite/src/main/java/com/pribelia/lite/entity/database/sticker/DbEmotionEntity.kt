/*
 * Stores a Realm record keyed by a string id. It holds display fields and a list of
 * DbStickerEntity objects, and @Keep stops code shrinking from stripping or renaming the class.
 */
package com.pribelia.lite.entity.database.sticker

import androidx.annotation.Keep
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Keep
open class DbEmotionEntity: RealmObject() {
    @PrimaryKey
    var id: String? = null
    var name: String? = null
    var thumbnail: String? = null
    var imageUrl: String? = null
    var updatedAt: Int = 0
    /**
     * Links to DbStickerEntity records and stays null until a list is assigned.
     */
    var stickers: RealmList<DbStickerEntity>? = null
    var isDefault: Boolean = true
    var localPosition: Int? = null
    var serverId: Int? = null
    var stickerType: Int = 0

    /**
     * Leaves out localPosition, serverId and stickerType.
     */
    override fun toString(): String {
        return "DbEmotionEntity(id=$id, name=$name, thumbnail=$thumbnail, imageUrl=$imageUrl, updatedAt=$updatedAt, stickers=$stickers, isDefault=$isDefault)"
    }
}
