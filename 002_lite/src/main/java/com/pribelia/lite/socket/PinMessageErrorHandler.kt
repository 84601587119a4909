/*
 * Resumes the coroutine waiting on a pin-message request with ResultData.Failed built from the
 * socket's error text, so it sees a failure.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.network.ResultData
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class PinMessageErrorHandler constructor(
    private val continuation: CancellableContinuation<ResultData<Boolean>>,
) : (String) -> Unit {
    override fun invoke(error: String) {
        continuation.resume(ResultData.Failed(error = error))
    }
}
