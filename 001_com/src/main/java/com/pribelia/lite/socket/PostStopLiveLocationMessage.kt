/*
 * Posts to the same flow as postLiveLocationMessage, so subscribers can tell a stop apart only
 * from the Message itself.
 */
package com.pribelia.lite.socket

import com.pribelia.lite.entity.socket.Message

internal suspend fun IOSocket.postStopLiveLocationMessage(message: Message) {
    flowMessageLiveLocation.postEvent(message)
}
