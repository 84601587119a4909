package com.pribelia.lite.network.model.response

import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.entity.socket.Message
import com.squareup.moshi.Json

/** A group with its last message, its members' profiles and those of removed members. */
data class InfoGroupResponse(
    @Json(name = "group") val group: Group? = null,
    @Json(name = "last_message") val lastMessage: Message? = null,
    @Json(name = "partner_infos") val partnerInfos: List<PartnerInfo>? = null,
    @Json(name = "removed_users") val removedUsers: List<PartnerInfo>? = null
)
