/*
 * Stores a Realm record keyed by a nullable Int id, with zip, thumbnail and intro fields but no
 * links to other records.
 */
package com.pribelia.lite.entity.database.sticker

import androidx.annotation.Keep
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Keep
open class StickerEntity: RealmObject() {
    @PrimaryKey
    var id: Int? = null
    var name: String? = null
    var zip: String? = null
    var appID: Int? = null
    var thumbnail: String? = null
    /**
     * Starts false, unlike DbEmotionEntity.isDefault.
     */
    var isDefault: Boolean = false
    var stickerType: Int = 0
    var introUrl: String? = null
}
