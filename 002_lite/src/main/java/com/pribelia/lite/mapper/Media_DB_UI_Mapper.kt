/*
 * Converts stored media rows into UI media objects. Attachments arrive as a JSON string and are
 * parsed here. The sender is looked up through DbManager and mapped by the user mapper.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.base.chat.util.ConvertUtil
import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.ui.media.NeMedia
import com.pribelia.lite.entity.database.media.DbMediaEntity
import com.pribelia.lite.local.db.DbManager

import javax.inject.Inject

class Media_DB_UI_Mapper @Inject constructor(
    private val userDbUiMapper: User_DB_UI_Mapper,
    private val dbManager: DbManager,
    private val jsonSerializer: JsonSerializer
) : EntityMapper<DbMediaEntity, NeMedia> {
    /**
     * Missing ids become -1, missing strings become "", and a missing create time becomes 0. The
     * sender is looked up with id 0 when senderId is null, and it stays null when no partner is
     * found.
     */
    override fun mapFromEntity(entity: DbMediaEntity): NeMedia = NeMedia(
        groupId = entity.groupId ?: -1L,
        senderId = entity.senderId ?: -1L,
        messId = entity.messId ?: "",
        mediaUid = entity.mediaUid ?: "",
        mediaType = entity.mediaType ?: -1,
        attachments = entity.attachments.convertMediaAttachments(),
        msgCreateAt = entity.msgCreateAt ?: 0,
        total = entity.total,
        index = entity.index,
        version = entity.version,
        sender = dbManager.getPartnerInfoById(entity.senderId ?: 0)?.let { userDbUiMapper.mapFromEntity(it) }
    )

    override fun mapToEntity(domain: NeMedia): DbMediaEntity {
        return DbMediaEntity()
    }

    /**
     * A null or empty string gives null; any other string is parsed as NeAttachments. For a file
     * with size above 0 and a null or blank sizeText, sizeText is filled from
     * ConvertUtil.convertSize. A size of 0 or null leaves sizeText as it was.
     */
    private fun String?.convertMediaAttachments(): NeAttachments? {
        Logger.d("convertMediaAttachments run = $this")
        return this?.let { jsonString ->
            if (jsonString.isNotEmpty()) {
                jsonSerializer.asObject(jsonString, NeAttachments::class.java)?.apply {
                    file?.let {
                        if ((it.size != null) && ((it.size ?: 0L) > 0L) && (it.sizeText == null || it.sizeText!!.isBlank())) {
                            it.sizeText = ConvertUtil.convertSize(it.size!!)
                        }
                    }
                }
            } else {
                null
            }
        }.also {
            Logger.d("Alex - convertMediaAttachments result = $it")
        }
    }
}
