/*
 * Turns a stored audio attachment row into the NeAudio model the UI shows, copying only its url
 * and duration; mapToEntity hands back a new DbMessageAudioEntity.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.message.DbMessageAudioEntity
import com.pribelia.lite.entity.ui.message.NeAudio

import javax.inject.Inject

class AttachmentAudio_DB_UI_Mapper @Inject constructor(

): EntityMapper<DbMessageAudioEntity, NeAudio> {
    override fun mapFromEntity(entity: DbMessageAudioEntity): NeAudio {
        return NeAudio().also {
            it.url = entity.url
            it.duration = entity.duration
        }
    }

    override fun mapToEntity(domain: NeAudio): DbMessageAudioEntity {
        return DbMessageAudioEntity()
    }
}
