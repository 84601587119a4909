/*
 * Turns a stored live-location row into the NeLiveLocation model by copying thirteen fields one to
 * one: message and group ids, coordinates, altitude, map image URL, address, timing values, status
 * and SOS flag. It is the read side of AttachmentLiveLocation_SK_DB_Mapper, which writes the same
 * thirteen fields.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.attachment.NeLiveLocation
import com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity
import javax.inject.Inject

class AttachmentLiveLocation_DB_UI_Mapper @Inject constructor() :
    EntityMapper<DbMessageLiveLocationEntity, NeLiveLocation> {
    override fun mapFromEntity(entity: DbMessageLiveLocationEntity): NeLiveLocation {
        return NeLiveLocation().apply {
            messageId = entity.messageId
            groupId = entity.groupId
            latitude = entity.latitude
            longitude = entity.longitude
            altitude = entity.altitude
            imageUrl = entity.imageUrl
            address = entity.address
            // The duration and the start, end and last-update times pass through without
            // conversion, so their units are whatever the row stores.
            durationLiveLocation = entity.durationLiveLocation
            startTimeLocation = entity.startTimeLocation
            endTimeLocation = entity.endTimeLocation
            updatedTimeLocation = entity.updatedTimeLocation
            statusLiveLocation = entity.statusLiveLocation
            isSos = entity.isSos
        }
    }

    override fun mapToEntity(domain: NeLiveLocation): DbMessageLiveLocationEntity {
        return DbMessageLiveLocationEntity()
    }
}
