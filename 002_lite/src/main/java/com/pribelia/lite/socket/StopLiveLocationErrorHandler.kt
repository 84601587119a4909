/*
 * Ends a suspended stop-live-location request by resuming it with ResultData.Failed carrying the
 * error text, so the caller expecting ResultData<Message> receives no message.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.entity.socket.Message
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class StopLiveLocationErrorHandler constructor(
    private val continuation: CancellableContinuation<ResultData<Message>>,
) : (String) -> Unit {
    override fun invoke(error: String) {
        continuation.resume(ResultData.Failed(error = error))
    }
}
