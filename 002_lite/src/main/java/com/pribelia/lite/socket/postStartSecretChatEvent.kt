/*
 * Publishes started secret-chat info on the socket's start-secret-chat flow.
 */
package com.pribelia.lite.socket

import com.pribelia.lite.entity.socket.SecretChatInfo

internal suspend fun postStartSecretChatEvent(socket: IOSocket, info: SecretChatInfo) {
    socket.flowStartSecretChat.postEvent(info)
}
