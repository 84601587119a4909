/*
 * Builds the database row for an audio attachment from an NeAudio, tagging it with the id of the
 * message that owns it.
 */
package com.pribelia.lite.mapper

import com.pribelia.lite.entity.database.message.DbMessageAudioEntity
import com.pribelia.lite.entity.ui.message.NeAudio

import javax.inject.Inject

class AttachmentAudio_SK_DB_Mapper @Inject constructor(

) {
    fun mapNeAudioToDbAudio(messageId: String, neAudio: NeAudio): DbMessageAudioEntity {
        return DbMessageAudioEntity().also {
            it.messageId = messageId
            it.url = neAudio.url
            it.duration = neAudio.duration
        }
    }
}
