/*
 * Writes a NeLocation into a location row for one message. Latitude and longitude are stored as
 * strings so that AttachmentLocation_DB_UI_Mapper can parse them back.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.logger.Logger
import com.pribelia.lite.entity.database.attachment.NeLocation
import com.pribelia.lite.entity.database.message.DbMessageLocationEntity
import javax.inject.Inject

class AttachmentLocation_SK_DB_Mapper @Inject constructor() {
    fun mapNeLocationToDbLocation(
        messageId: String,
        neLocation: NeLocation
    ): DbMessageLocationEntity {
        Logger.d("c.long.toString() = ${neLocation.long}")
        return DbMessageLocationEntity().apply {
            this.messageId = messageId
            lat = neLocation.lat?.toString()
            longLocation = neLocation.long?.toString()
            address = neLocation.address
            imageUrl = neLocation.image_url
            width = neLocation.width
            height = neLocation.height
        }
    }
}
