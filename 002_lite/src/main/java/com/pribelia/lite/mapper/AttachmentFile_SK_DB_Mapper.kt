/*
 * Builds the database row for a document attachment from an NeDocument, tagging it with the owning
 * message id and copying url, name, extension and both size fields.
 */
package com.pribelia.lite.mapper

import com.pribelia.lite.entity.database.attachment.NeDocument
import com.pribelia.lite.entity.database.message.DbDocumentEntity

import javax.inject.Inject

class AttachmentFile_SK_DB_Mapper @Inject constructor(

) {
    fun mapDocumentToDocumentDB(messageId: String, neDocument: NeDocument): DbDocumentEntity {
        return DbDocumentEntity().also {
            it.messageId = messageId
            it.url = neDocument.url
            it.name = neDocument.name
            it.extension = neDocument.extension
            it.size = neDocument.size
            it.sizeText = neDocument.sizeText
        }
    }
}
