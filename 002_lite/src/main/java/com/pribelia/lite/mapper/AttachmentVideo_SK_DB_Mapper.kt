/*
 * Builds a storable video attachment row from an NeVideo, tagging it with the id of the message
 * that owns it so the row can be linked back to that message.
 */
package com.pribelia.lite.mapper

import com.pribelia.lite.entity.database.attachment.NeVideo
import com.pribelia.lite.entity.database.message.DbMessageVideoEntity

import javax.inject.Inject

class AttachmentVideo_SK_DB_Mapper @Inject constructor() {

    /**
     * This is the reverse of AttachmentVideo_DB_UI_Mapper, which reads the same five fields back
     * and drops the messageId.
     */
    fun mapNeVideoToDbVideo(messageId: String, neVideo: NeVideo): DbMessageVideoEntity {
        val dbMessageVideoEntity = DbMessageVideoEntity()
        dbMessageVideoEntity.messageId = messageId
        dbMessageVideoEntity.url = neVideo.url
        dbMessageVideoEntity.duration = neVideo.duration
        dbMessageVideoEntity.thumbnailUrl = neVideo.thumbnailUrl
        dbMessageVideoEntity.width = neVideo.width
        dbMessageVideoEntity.height = neVideo.height
        return dbMessageVideoEntity
    }
}
