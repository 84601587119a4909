/*
 * Posts one user status, wrapped as a single-element list, to the status flow.
 */
package com.pribelia.lite.socket

import com.pribelia.lite.entity.socket.UserStatus

internal suspend fun postUserStatusEvent(socket: IOSocket, status: UserStatus) {
    socket.flowUserStatus.postEvent(listOf(status))
}
