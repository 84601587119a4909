/*
 * Builds database image rows from UI image models for one message. mapNeImageToDbImage walks the
 * optional list and creates one DbMessageImageEntity per image, stamped with the caller's
 * messageId. It copies the same fields that AttachmentImage_DB_UI_Mapper reads back.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.message.DbMessageImageEntity
import com.pribelia.lite.entity.ui.message.NeImage
import javax.inject.Inject

class AttachmentImage_SK_DB_Mapper @Inject constructor() :
    EntityMapper<DbMessageImageEntity, NeImage> {
    override fun mapFromEntity(entity: DbMessageImageEntity): NeImage {
        TODO("Not yet implemented")
    }

    override fun mapToEntity(domain: NeImage): DbMessageImageEntity {
        TODO("Not yet implemented")
    }

    /**
     * A null or empty listImage yields an empty list, never null, and output order follows input
     * order. For example, two images for message m1 give two rows, both with messageId m1.
     */
    fun mapNeImageToDbImage(
        messageId: String,
        listImage: List<NeImage>? = null
    ): List<DbMessageImageEntity> {
        val listDbMessageImage = arrayListOf<DbMessageImageEntity>()
        listImage?.forEach {
            val dbMessageImage = DbMessageImageEntity().apply {
                // Inside apply, a bare messageId resolves to the function parameter, so this. is
                // needed to reach the entity's field.
                this.messageId = messageId
                sub_index = it.sub_index
                url = it.url
                width = it.width
                height = it.height
                index = it.index
                isLoading = it.isLoading
            }
            listDbMessageImage.add(dbMessageImage)
        }
        return listDbMessageImage
    }
}
