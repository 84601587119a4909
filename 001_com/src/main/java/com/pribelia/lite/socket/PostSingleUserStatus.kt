/*
 * Wraps one UserStatus in a one-element list, so the user-status flow carries lists just as
 * postUserStatusList sends them.
 */
package com.pribelia.lite.socket

import com.pribelia.lite.entity.socket.UserStatus

internal suspend fun IOSocket.postSingleUserStatus(userStatus: UserStatus) {
    flowUserStatus.postEvent(listOf(userStatus))
}
