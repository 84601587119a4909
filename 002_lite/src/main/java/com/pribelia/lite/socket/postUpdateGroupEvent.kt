/*
 * Publishes a group update on the socket's group-update event flow.
 */
package com.pribelia.lite.socket

import com.pribelia.lite.entity.socket.GroupUpdate

internal suspend fun postUpdateGroupEvent(socket: IOSocket, changes: GroupUpdate) {
    socket.flowUpdateGroup.postEvent(changes)
}
