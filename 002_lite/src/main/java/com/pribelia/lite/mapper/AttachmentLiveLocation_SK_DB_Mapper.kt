/*
 * Builds a live-location database row from a NeLiveLocation for storage under a given message.
 * messageId and groupId come from the caller rather than from neLiveLocation, so the row is keyed
 * by the caller's ids even if the model carries different ones.
 */
package com.pribelia.lite.mapper

import com.pribelia.lite.entity.database.attachment.NeLiveLocation
import com.pribelia.lite.entity.database.message.DbMessageLiveLocationEntity
import javax.inject.Inject

class AttachmentLiveLocation_SK_DB_Mapper @Inject constructor() {

    /**
     * groupId may be null and is stored as given. Every other field is copied unchanged, with no
     * checks on coordinates or times.
     */
    fun mapNeLocationToDbLocation(
        messageId: String,
        groupId: String?,
        neLiveLocation: NeLiveLocation
    ): DbMessageLiveLocationEntity {
        return DbMessageLiveLocationEntity().apply {
            // this. is required because the parameters share names with the entity fields.
            this.messageId = messageId
            this.groupId = groupId
            latitude = neLiveLocation.latitude
            longitude = neLiveLocation.longitude
            address = neLiveLocation.address
            statusLiveLocation = neLiveLocation.statusLiveLocation
            durationLiveLocation = neLiveLocation.durationLiveLocation
            altitude = neLiveLocation.altitude
            imageUrl = neLiveLocation.imageUrl
            startTimeLocation = neLiveLocation.startTimeLocation
            updatedTimeLocation = neLiveLocation.updatedTimeLocation
            endTimeLocation = neLiveLocation.endTimeLocation
            isSos = neLiveLocation.isSos
        }
    }
}
