/*
 * Stores one sticker as a Realm record keyed by a string id, with its file path, category id and
 * send time.
 */
package com.pribelia.lite.entity.database.sticker

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Keep
open class DbStickerEntity: RealmObject() {
    @PrimaryKey
    var id: String? = null
    var name: String? = null
    var filePath: String? = null
    var categoryId: String? = null
    /**
     * Nullable, yet it starts at 0 rather than null.
     */
    var sentTime: Long? = 0
    var stickerType: Int = 0

    override fun toString(): String {
        return "DbStickerEntity(id=$id, name=$name, filePath=$filePath, categoryId=$categoryId), sentTime=$sentTime"
    }
}
