package com.pribelia.lite.entity.ui.media

import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.ui.user.NeUser

/** A photo, video or file sent in a group, as the media gallery shows it. */
class NeMedia(
    var groupId: Long? = null,
    var senderId: Long? = null,
    var messId: String? = null,
    var mediaUid: String? = null,
    var mediaType: Int? = null,
    var attachments: NeAttachments? = null,
    var msgCreateAt: Long? = null,
    var total: Int? = null,
    var index: Int? = null,
    var version: Int? = null,
    var sender: NeUser? = null,
)
