/*
 * Reads a stored location row back into NeLocation. The row keeps coordinates as strings, and they
 * are parsed into doubles here.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.attachment.NeLocation
import com.pribelia.lite.entity.database.message.DbMessageLocationEntity
import javax.inject.Inject

class AttachmentLocation_DB_UI_Mapper @Inject constructor() :
    EntityMapper<DbMessageLocationEntity, NeLocation> {
    override fun mapFromEntity(entity: DbMessageLocationEntity): NeLocation {
        return NeLocation().apply {
            lat = entity.lat?.toDoubleOrNull()
            long = entity.longLocation?.toDoubleOrNull()
            image_url = entity.imageUrl
            address = entity.address
            width = entity.width
            height = entity.height
        }
    }

    override fun mapToEntity(domain: NeLocation): DbMessageLocationEntity {
        return DbMessageLocationEntity()
    }
}
