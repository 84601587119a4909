package com.pribelia.lite.entity.ui.message

/** An SOS message of a group and the user who raised it. */
class NeSosMessage(
    var messageId: String? = null,
    var requestUin: Long? = null,
)
