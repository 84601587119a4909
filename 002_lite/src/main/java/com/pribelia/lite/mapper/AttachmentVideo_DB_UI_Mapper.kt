/*
 * Converts a stored video attachment row into the NeVideo model used by the UI, copying url,
 * duration, thumbnail url, width and height one field at a time.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.attachment.NeVideo
import com.pribelia.lite.entity.database.message.DbMessageVideoEntity

import javax.inject.Inject

class AttachmentVideo_DB_UI_Mapper @Inject constructor() :
    EntityMapper<DbMessageVideoEntity, NeVideo> {
    /**
     * A new NeVideo is built on each call, and the row's messageId is not copied into it.
     */
    override fun mapFromEntity(entity: DbMessageVideoEntity): NeVideo {
        val neVideo = NeVideo()
        neVideo.url = entity.url
        neVideo.duration = entity.duration
        neVideo.thumbnailUrl = entity.thumbnailUrl
        neVideo.width = entity.width
        neVideo.height = entity.height
        return neVideo
    }

    override fun mapToEntity(domain: NeVideo): DbMessageVideoEntity {
        return DbMessageVideoEntity()
    }

}
