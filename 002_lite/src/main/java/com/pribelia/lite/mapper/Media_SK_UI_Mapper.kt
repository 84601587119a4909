/*
 * Turns a socket media response into a UI media item. The attachment JSON is parsed through the
 * injected serializer, and sender details come from DbManager and are mapped by the user mapper.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.base.chat.util.ConvertUtil
import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.ui.media.NeMedia
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.network.model.response.MediaInGroupResponse
import javax.inject.Inject

class Media_SK_UI_Mapper @Inject constructor(
    private val jsonSerializer: JsonSerializer,
    private val userDbUiMapper: User_DB_UI_Mapper,
    private val dbManager: DbManager,
) : EntityMapper<MediaInGroupResponse, NeMedia> {
    /**
     * The last argument is null when DbManager finds no partner for senderId, so the UI item can
     * lack sender details.
     */
    override fun mapFromEntity(entity: MediaInGroupResponse): NeMedia =
        NeMedia(
            entity.groupId,
            entity.senderId,
            entity.messId.toString(),
            entity.mediaUid,
            entity.mediaType,
            convertMediaAttachments(entity.attachments),
            entity.msgCreateAt,
            entity.total,
            entity.index,
            entity.version,
            dbManager.getPartnerInfoById(entity.senderId)?.let {
                userDbUiMapper.mapFromEntity(it)
            }
        )

    override fun mapToEntity(domain: NeMedia): MediaInGroupResponse =
        TODO("Not yet implemented")

    /**
     * Null, empty and unparseable JSON all give null. When the file has a positive size but no
     * size text, the text is filled from ConvertUtil.convertSize. An existing non-blank text, or a
     * size of zero or less, is left as it is.
     */
    private fun convertMediaAttachments(attachments: String?): NeAttachments? {
        if (attachments == null) {
            return null
        }
        if (attachments.isEmpty()) {
            return null
        }
        val curAttachment = jsonSerializer.asObject(attachments, NeAttachments::class.java)
            ?: return null
        val file = curAttachment.file
        val size = file?.size
        if (file != null && size != null && size > 0 && file.sizeText.isNullOrBlank()) {
            file.sizeText = ConvertUtil.convertSize(size)
        }
        return curAttachment
    }
}
