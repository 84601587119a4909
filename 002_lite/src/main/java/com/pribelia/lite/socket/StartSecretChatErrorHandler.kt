/*
 * Resumes the coroutine awaiting a new secret chat with ResultData.Failed built from the socket's
 * error string, so no Group is returned.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.entity.socket.Group
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class StartSecretChatErrorHandler constructor(
    private val continuation: CancellableContinuation<ResultData<Group>>,
) : (String) -> Unit {
    override fun invoke(error: String) {
        continuation.resume(ResultData.Failed(error = error))
    }
}
