/*
 * Converts a stored message image row into the UI image model by copying its indexes, URL, size
 * and loading flag one to one. The read direction is the only one filled in here.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.message.DbMessageImageEntity
import com.pribelia.lite.entity.ui.message.NeImage
import javax.inject.Inject

class AttachmentImage_DB_UI_Mapper @Inject constructor() :
    EntityMapper<DbMessageImageEntity, NeImage> {
    override fun mapFromEntity(entity: DbMessageImageEntity): NeImage {
        return NeImage().apply {
            // sub_index and index are copied unchanged, so the order of images within a message is
            // exactly what the stored row holds. The row's message id is not set on the UI model.
            sub_index = entity.sub_index
            url = entity.url
            width = entity.width
            height = entity.height
            index = entity.index
            isLoading = entity.isLoading
        }
    }

    override fun mapToEntity(domain: NeImage): DbMessageImageEntity {
        return DbMessageImageEntity()
    }
}
