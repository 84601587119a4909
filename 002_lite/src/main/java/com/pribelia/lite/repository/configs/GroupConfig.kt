/*
 * Holds mutable group-list settings; sortBy stores a GroupSortType ordinal, defaulting to
 * LAST_MESSAGE, and index is the only field without a default.
 */
package com.pribelia.lite.repository.configs

import com.pribelia.lite.define.SyncType
import com.pribelia.lite.socket.request.GroupSortType

data class GroupConfig(
    var sortBy: Int = GroupSortType.LAST_MESSAGE.ordinal,
    var index: Int,
    var lastMessageId: String? = null,

    var isConnection: Boolean? = true,

    var currentListSize : Int = 0,
    var groupType : SyncType = SyncType.LIST_SYNC_DB,
    var groupTypes : ArrayList<Int>? = null,
) {
    /**
     * Prints only sortBy, index and lastMessageId, so two configs can print alike while the
     * generated equals still tells them apart.
     */
    override fun toString(): String {
        return "GroupConfig(" +
                "sortBy=$sortBy, " +
                "index=$index, " +
                "lastMessageId=$lastMessageId)"
    }
}
