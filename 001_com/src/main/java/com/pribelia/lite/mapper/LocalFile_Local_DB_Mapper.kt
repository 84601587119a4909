/*
 * Converts between the UI file model and the Realm record in both directions: mapFromEntity builds
 * a record from a model, and mapToEntity rebuilds a model from a record, replacing nulls with
 * empty strings or zero.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.base.chat.util.ConvertUtil
import com.pribelia.lite.define.MediaType
import com.pribelia.lite.entity.database.media.DbLocalFileEntity
import com.pribelia.lite.entity.ui.local.LocalFileModel

import javax.inject.Inject

class LocalFile_Local_DB_Mapper @Inject constructor() : EntityMapper<LocalFileModel, DbLocalFileEntity> {

    override fun mapFromEntity(entity: LocalFileModel): DbLocalFileEntity {
        return DbLocalFileEntity().apply {
            filePath = entity.filePath
            fileName = entity.fileName
            // Stored as an ordinal; mapToEntity turns it back into a type via getTypeWithOriginal.
            fileType = entity.fileType.ordinal
            fileSize = entity.fileSize
            // The text is recomputed from the byte size rather than copied from the model.
            fileSizeText = ConvertUtil.convertSize(entity.fileSize)
            fileDuration = entity.fileDuration
            fileExtension = entity.fileExtension
            dateAdded = entity.dateAdded
        }
    }

    override fun mapToEntity(domain: DbLocalFileEntity): LocalFileModel {
        return LocalFileModel(
            filePath = domain.filePath ?: "",
            fileName = domain.fileName ?: "",
            fileExtension = domain.fileExtension ?: "",
            fileSize = domain.fileSize ?: 0,
            fileSizeText = ConvertUtil.convertSize(domain.fileSize ?: 0),
            fileDuration = domain.fileDuration,
            dateAdded = domain.dateAdded ?: 0,
            fileType = MediaType.getTypeWithOriginal(domain.fileType ?: MediaType.FILE.ordinal)
        )
    }
}
