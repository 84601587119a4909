package com.pribelia.lite.entity.fcm

import com.pribelia.lite.entity.socket.Secret
import com.squareup.moshi.Json

/**
 * A notification to show, built from a push or from a local message. [type] is a
 * NotificationType code; [fcm] is false when it was built on the device.
 */
class FcmNotification(
    var group_id: Long = 0L,
    var group_type: Int = 0,
    var MSenderUin: Long = 0L,
    var messageType: Int? = null,
    var type: Int = 0,
    var title: String? = null,
    var name: String? = null,
    var content: String? = null,
    var image: String? = null,
    var fcm: Boolean = true,
    var callSuccess: Boolean? = null,
    var invitedGroupCallId: List<String>? = null,
    var secret: Secret? = null,
) {
    /** The same sender id as [MSenderUin], under the other spelling some mappers use. */
    @Json(ignore = true)
    var mSenderUin: Long
        @JvmName("getMSenderUinAlias") get() = MSenderUin
        @JvmName("setMSenderUinAlias") set(value) {
            MSenderUin = value
        }
}
