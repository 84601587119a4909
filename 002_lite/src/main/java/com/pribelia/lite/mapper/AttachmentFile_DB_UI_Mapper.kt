/*
 * Turns a stored document attachment row into the NeDocument model, copying url, name, extension,
 * size and its ready-made size text; mapToEntity hands back a new DbDocumentEntity.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.attachment.NeDocument
import com.pribelia.lite.entity.database.message.DbDocumentEntity

import javax.inject.Inject

class AttachmentFile_DB_UI_Mapper @Inject constructor(

): EntityMapper<DbDocumentEntity, NeDocument> {
    override fun mapFromEntity(entity: DbDocumentEntity): NeDocument {
        return NeDocument().also {
            it.url = entity.url
            it.name = entity.name
            it.extension = entity.extension
            // size and sizeText are copied separately; nothing here derives one from the other, so
            // both must be kept in step by whoever writes them.
            it.size = entity.size
            it.sizeText = entity.sizeText
        }
    }

    override fun mapToEntity(domain: NeDocument): DbDocumentEntity {
        return DbDocumentEntity()
    }
}
