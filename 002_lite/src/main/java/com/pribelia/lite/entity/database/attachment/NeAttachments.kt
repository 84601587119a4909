package com.pribelia.lite.entity.database.attachment

import com.pribelia.lite.entity.ui.message.NeAudio
import com.pribelia.lite.entity.ui.message.NeImage
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.entity.ui.theme.NeBackground
import com.squareup.moshi.Json

/**
 * The attachment of a message as the UI shows it, read from the stored entity or from the
 * message's attachments text (same JSON names as the socket MessageAttachment).
 */
class NeAttachments(
    @Json(name = "images") var images: List<NeImage>? = null,
    @Json(name = "call") var call: CallAttachment? = null,
    @Json(name = "call_group") var callGroup: CallGroupAttachment? = null,
    @Json(name = "audio") var audio: NeAudio? = null,
    @Json(name = "video") var video: NeVideo? = null,
    @Json(name = "file") var file: NeDocument? = null,
    @Json(name = "reply_message") var replyMessage: NeMessage? = null,
    @Json(name = "forward_message") var forwardMessage: NeMessage? = null,
    @Json(name = "reply_forward_message") var replyForwardMessage: NeMessage? = null,
    @Json(name = "updated_group_avatar") var updatedGroupAvatar: String? = null,
    @Json(name = "updated_group_name") var updatedGroupName: String? = null,
    @Json(name = "updated_group_background") var updatedGroupBackground: NeBackground? = null,
    @Json(name = "added_uins") var addedUins: List<String>? = null,
    @Json(name = "removed_uin") var removedUin: String? = null,
    @Json(name = "added_admin_uins") var addedAdminUins: List<String>? = null,
    @Json(name = "removed_admin_uin") var removedAdminUin: List<String>? = null,
    @Json(name = "push_all") var pushAllUins: List<String>? = null,
    @Json(name = "type") var type: String? = null,
    @Json(name = "owner_uin") var ownerUin: String? = null,
    @Json(name = "sticker_id") var stickerId: String? = null,
    @Json(name = "sticker_url") var stickerUrl: String? = null,
    @Json(name = "sticker_category_name") var stickerCategoryName: String? = null,
    @Json(name = "sticker_category_server_id") var stickerCategoryServerId: Int? = null,
    @Json(name = "sticker_type") var stickerType: Int? = null,
    @Json(name = "location") var location: NeLocation? = null,
    @Json(name = "live_location") var liveLocation: NeLiveLocation? = null,
    @Json(name = "pin_message") var pin_message: NeMessage? = null,
    @Json(name = "unpin_message") var unpin_message: NeMessage? = null,
    @Json(name = "unpin_all_message") var unpin_all_message: Boolean? = null,
    @Json(name = "updated_message_delete_timer") var updated_message_delete_timer: Int? = null,
)
