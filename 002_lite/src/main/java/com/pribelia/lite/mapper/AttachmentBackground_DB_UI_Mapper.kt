/*
 * Turns a stored message background row into the NeBackground theme model, copying its image url
 * and blur flag; mapToEntity hands back a new DbMessageBackgroundEntity.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity
import com.pribelia.lite.entity.ui.theme.NeBackground

import javax.inject.Inject

class AttachmentBackground_DB_UI_Mapper @Inject constructor(

) : EntityMapper<DbMessageBackgroundEntity, NeBackground> {
    override fun mapFromEntity(entity: DbMessageBackgroundEntity): NeBackground {
        return NeBackground().also {
            // The entity's camel-case names map onto the model's snake-case fields, so a rename on
            // either side must be mirrored in AttachmentBackground_SK_DB_Mapper.
            it.background_url = entity.backgroundUrl
            it.is_blur = entity.isBlur
        }
    }

    override fun mapToEntity(domain: NeBackground): DbMessageBackgroundEntity {
        return DbMessageBackgroundEntity()
    }
}
