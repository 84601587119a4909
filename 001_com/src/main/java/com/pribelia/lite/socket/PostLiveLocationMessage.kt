/*
 * Forwards a live-location Message unchanged to the socket's live-location flow as one event.
 */
package com.pribelia.lite.socket

import com.pribelia.lite.entity.socket.Message

internal suspend fun IOSocket.postLiveLocationMessage(message: Message) {
    flowMessageLiveLocation.postEvent(message)
}
