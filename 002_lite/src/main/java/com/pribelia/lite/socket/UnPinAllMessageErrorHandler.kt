/*
 * Resumes the coroutine waiting to unpin every message with ResultData.Failed built from the
 * socket's error string, so it receives a failure.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.network.ResultData
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class UnPinAllMessageErrorHandler constructor(
    private val continuation: CancellableContinuation<ResultData<Boolean>>,
) : (String) -> Unit {
    override fun invoke(error: String) {
        continuation.resume(ResultData.Failed(error = error))
    }
}
