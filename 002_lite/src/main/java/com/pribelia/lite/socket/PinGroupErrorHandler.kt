/*
 * Completes a pending pin-group call with ResultData.Failed carrying the error string, ending the
 * caller's suspension with a failure instead of a Boolean.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.network.ResultData
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class PinGroupErrorHandler constructor(
    private val continuation: CancellableContinuation<ResultData<Boolean>>,
) : (String) -> Unit {
    override fun invoke(error: String) {
        continuation.resume(ResultData.Failed(error = error))
    }
}
