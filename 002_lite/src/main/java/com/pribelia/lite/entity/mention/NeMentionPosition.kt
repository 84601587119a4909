package com.pribelia.lite.entity.mention

import com.pribelia.lite.entity.ui.user.NeUser

/** A mention in a message text: the mentioned id (or the @all mention) at [position]. */
class NeMentionPosition(
    val mentionId: String,
    var position: Int,
    val isAll: Boolean = false,
) {
    /** The text shown for the mention. */
    var mentionName: String = ""
    var mentionUser: NeUser? = null
}
