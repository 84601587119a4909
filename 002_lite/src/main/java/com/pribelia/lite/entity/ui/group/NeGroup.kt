package com.pribelia.lite.entity.ui.group

import com.pribelia.lite.entity.database.attachment.CallGroupAttachment
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.entity.ui.message.NeSosMessage
import com.pribelia.lite.entity.ui.secret.NePublicKey
import com.pribelia.lite.entity.ui.theme.NeBackground
import com.pribelia.lite.entity.ui.user.NeUser

/** A conversation (private, group, channel or secret chat) as the UI shows it. */
class NeGroup(
    var id: String? = null,
    var mute: Boolean = false,
    var isPin: Boolean = false,
    var unReadCount: Int = 0,
    var type: Int? = null,
    var mine: Long = 0L,
    var name: String? = null,
    var avatar: String? = null,
    var description: String? = null,
    var owner: NeUser? = null,
    var background: NeBackground? = null,
    var localBackground: NeBackground? = null,
    var administrators: List<NeUser>? = null,
    var members: List<NeUser>? = null,
    var blockers: List<NeUser>? = null,
    var partnerPublicKey: NePublicKey? = null,
    var lastSosMessages: List<NeSosMessage>? = null,
    var lastMessage: NeMessage? = null,
    var pinListMessage: List<NeMessage>? = null,
    var online: Boolean = false,
    var timeOut: Int? = null,
    var currentGroupCall: CallGroupAttachment? = null,
) {
    /** The name to show, empty if there is none. */
    val getDisplayName: String get() = name ?: ""

    /** The ids of the members. */
    val listMemberId: List<Long> get() = members?.mapNotNull { it.id } ?: emptyList()
}
