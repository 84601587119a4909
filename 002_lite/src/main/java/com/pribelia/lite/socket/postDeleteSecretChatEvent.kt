/*
 * Publishes a deleted secret-chat group on the socket's delete-secret-chat flow.
 */
package com.pribelia.lite.socket

import com.pribelia.lite.entity.socket.Group

internal suspend fun postDeleteSecretChatEvent(socket: IOSocket, group: Group) {
    socket.flowDeleteSecretChat.postEvent(group)
}
