/*
 * Parses and parcels a sticker list payload: a version number, an optional list of sticker entries
 * and an isUpdate flag, each entry naming its archive, thumbnail and type.
 */
package com.pribelia.lite.network.model.response

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class StickerResponse(
    @Json(name = "stickers") var stickers: List<StickerEntity>? = null,
    @Json(name = "version") var version: Int = 0,
    var isUpdate: Boolean = false
) : Parcelable {
    /**
     * Entries must be Parcelable themselves so the stickers list can be parcelled; the JSON key
     * "thump" fills thumbnail.
     */
    @Parcelize
    data class StickerEntity(
        @Json(name = "id") var id: Int = 0,
        @Json(name = "name") var name: String? = null,
        @Json(name = "zip") var zip: String? = null,
        @Json(name = "app_id") var appId: Int = 0,
        @Json(name = "thump") var thumbnail: String? = null,
        @Json(name = "default") var isDefault: Boolean = false,
        @Json(name = "type") var stickerType: Int = 0,
        @Json(name = "intro_url") var introUrl: String? = null
    ) : Parcelable
}
