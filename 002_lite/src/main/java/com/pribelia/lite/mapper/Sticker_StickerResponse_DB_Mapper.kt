/*
 * Converts a StickerResponse from the network into a Realm DBStickerListEntity, copying the
 * version and update flag and turning each sticker into a StickerEntity added to a new RealmList.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.sticker.DBStickerListEntity
import com.pribelia.lite.entity.database.sticker.StickerEntity
import com.pribelia.lite.network.model.response.StickerResponse

import io.realm.RealmList

import javax.inject.Inject

class Sticker_StickerResponse_DB_Mapper @Inject constructor() :
    EntityMapper<StickerResponse, DBStickerListEntity> {
    /**
     * A null sticker list gives an entity with an empty RealmList rather than null, so
     * stickerEntity is always set after this call.
     */
    override fun mapFromEntity(entity: StickerResponse): DBStickerListEntity {
        val dbStickerListEntity = DBStickerListEntity().apply {
            version = entity.version
            isUpdate = entity.isUpdate
            this.stickerEntity = RealmList()
        }
        entity.stickers?.forEach {
            dbStickerListEntity.stickerEntity?.add(
                StickerEntity().apply {
                    id = it.id
                    name = it.name
                    zip = it.zip
                    appID = it.appId
                    thumbnail = it.thumbnail
                    isDefault = it.isDefault
                    stickerType = it.stickerType
                    introUrl = it.introUrl
                })
        }
        return dbStickerListEntity
    }

    override fun mapToEntity(domain: DBStickerListEntity): StickerResponse {
        TODO("Not yet implemented")
    }


}
