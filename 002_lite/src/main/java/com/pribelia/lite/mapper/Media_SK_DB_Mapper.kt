/*
 * Copies a socket media response field by field into a new database media entity. The reverse
 * direction ignores its input and builds a response from fixed literal values.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.media.DbMediaEntity
import com.pribelia.lite.network.model.response.MediaInGroupResponse
import javax.inject.Inject

class Media_SK_DB_Mapper @Inject constructor() :
    EntityMapper<MediaInGroupResponse, DbMediaEntity> {
    override fun mapFromEntity(entity: MediaInGroupResponse): DbMediaEntity =
        DbMediaEntity().apply {
            groupId = entity.groupId
            senderId = entity.senderId
            // The response's numeric message id is stored as its string form.
            messId = entity.messId.toString()
            mediaUid = entity.mediaUid
            mediaType = entity.mediaType
            attachments = entity.attachments
            msgCreateAt = entity.msgCreateAt
            total = entity.total
            index = entity.index
            version = entity.version
        }

    override fun mapToEntity(domain: DbMediaEntity): MediaInGroupResponse =
        MediaInGroupResponse(0, 0, 0, "", 1, "", 0, 0, 0, 0)
}
