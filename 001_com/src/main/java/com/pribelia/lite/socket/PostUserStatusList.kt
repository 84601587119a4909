/*
 * Posts the whole UserStatus list to the user-status flow as a single event, not one event per
 * item.
 */
package com.pribelia.lite.socket

import com.pribelia.lite.entity.socket.UserStatus

internal suspend fun IOSocket.postUserStatusList(userStatuses: List<UserStatus>) {
    flowUserStatus.postEvent(userStatuses)
}
