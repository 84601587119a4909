/*
 * Resumes the suspended mute-group request with ResultData.Failed holding the socket's error text,
 * so the awaiting coroutine receives a failure.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.network.ResultData
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class MuteGroupErrorHandler constructor(
    private val continuation: CancellableContinuation<ResultData<Boolean>>,
) : (String) -> Unit {
    /**
     * Must run at most once, since resuming the same continuation twice throws.
     */
    override fun invoke(error: String) {
        continuation.resume(ResultData.Failed(error = error))
    }
}
