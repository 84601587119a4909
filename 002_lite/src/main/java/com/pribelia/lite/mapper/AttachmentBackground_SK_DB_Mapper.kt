/*
 * Builds the database row for a message background from an NeBackground, recording the owning
 * message id, the image url and the blur flag.
 */
package com.pribelia.lite.mapper

import com.pribelia.lite.entity.database.message.DbMessageBackgroundEntity
import com.pribelia.lite.entity.ui.theme.NeBackground

import javax.inject.Inject

class AttachmentBackground_SK_DB_Mapper @Inject constructor(

) {
    fun mapBackgroundtoBackgroundDb(messageId: String, neBackground: NeBackground): DbMessageBackgroundEntity {
        return DbMessageBackgroundEntity().also {
            it.messageId = messageId
            it.backgroundUrl = neBackground.background_url
            it.isBlur = neBackground.is_blur
        }
    }
}
