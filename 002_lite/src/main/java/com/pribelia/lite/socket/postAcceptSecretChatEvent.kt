/*
 * Emits an accepted secret-chat record on the socket's accept-secret-chat event flow.
 */
package com.pribelia.lite.socket

import com.pribelia.lite.entity.socket.Secret

internal suspend fun postAcceptSecretChatEvent(socket: IOSocket, secret: Secret) {
    socket.flowAcceptSecretChat.postEvent(secret)
}
