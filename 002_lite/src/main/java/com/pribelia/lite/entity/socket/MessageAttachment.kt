package com.pribelia.lite.entity.socket

import com.pribelia.lite.entity.database.attachment.CallAttachment
import com.pribelia.lite.entity.database.attachment.CallGroupAttachment
import com.pribelia.lite.entity.database.attachment.NeDocument
import com.pribelia.lite.entity.database.attachment.NeLiveLocation
import com.pribelia.lite.entity.database.attachment.NeLocation
import com.pribelia.lite.entity.database.attachment.NeVideo
import com.pribelia.lite.entity.ui.message.NeAudio
import com.pribelia.lite.entity.ui.message.NeImage
import com.pribelia.lite.entity.ui.theme.NeBackground
import com.squareup.moshi.Json

/**
 * The attachment of a socket message, read from its attachments text. Which members are set
 * depends on the message type. The JSON names are those of NeAttachments, which reads the same text.
 */
data class MessageAttachment(
    @Json(name = "images") val images: List<NeImage>? = null,
    @Json(name = "call") val call: CallAttachment? = null,
    @Json(name = "call_group") val callGroup: CallGroupAttachment? = null,
    @Json(name = "sticker_url") var stickerUrl: String? = null,
    @Json(name = "audio") val audio: NeAudio? = null,
    @Json(name = "video") val video: NeVideo? = null,
    @Json(name = "file") val file: NeDocument? = null,
    @Json(name = "reply_message") val replyMessage: Message? = null,
    @Json(name = "forward_message") val forwardMessage: Message? = null,
    @Json(name = "updated_group_avatar") val updatedGroupAvatar: String? = null,
    @Json(name = "updated_group_name") val updatedGroupName: String? = null,
    @Json(name = "updated_group_background") val updatedGroupBackground: NeBackground? = null,
    @Json(name = "added_uins") val addedUins: List<String>? = null,
    @Json(name = "removed_uin") val removedUin: String? = null,
    @Json(name = "added_admin_uins") val addedAdminUins: List<String>? = null,
    @Json(name = "removed_admin_uin") val removedAdminUin: List<String>? = null,
    @Json(name = "push_all") val pushAll: List<String>? = null,
    @Json(name = "type") val type: Int? = null,
    @Json(name = "owner_uin") val ownerUin: String? = null,
    @Json(name = "sticker_id") val stickerId: String? = null,
    @Json(name = "sticker_category_name") val stickerCategoryName: String? = null,
    @Json(name = "sticker_category_server_id") val stickerCategoryServerId: Int? = null,
    @Json(name = "location") val location: NeLocation? = null,
    @Json(name = "live_location") val liveLocationMessage: NeLiveLocation? = null,
    @Json(name = "pin_message") val pin_message: Message? = null,
    @Json(name = "unpin_message") val unpin_message: Message? = null,
    @Json(name = "unpin_all_message") val unpin_all_message: Boolean? = null,
    @Json(name = "updated_message_delete_timer") val updated_message_delete_timer: Int? = null,
)
