/*
 * Completes a suspended start-live-location request with ResultData.Failed holding the error text,
 * so the caller expecting ResultData<Message> gets a failure instead of a message.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.entity.socket.Message
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class StartLiveLocationErrorHandler constructor(
    private val continuation: CancellableContinuation<ResultData<Message>>,
) : (String) -> Unit {
    override fun invoke(error: String) {
        continuation.resume(ResultData.Failed(error = error))
    }
}
