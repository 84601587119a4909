package com.pribelia.lite.repository.configs

import com.pribelia.lite.entity.ui.group.NeGroup

/**
 * One page of a group's messages: [groupSize] messages of [group] older than [lastMessageId]
 * (the newest page when null).
 */
data class MessageConfig(
    var group: NeGroup? = null,
    var lastMessageId: String? = null,
    var groupSize: Int = 50,
)
