/*
 * Resumes the pending unblock-user call with ResultData.Failed holding the socket's error string,
 * turning the socket error into a failed result.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.network.ResultData
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class UnBlockUserErrorHandler constructor(
    private val continuation: CancellableContinuation<ResultData<Boolean>>,
) : (String) -> Unit {
    override fun invoke(error: String) {
        continuation.resume(ResultData.Failed(error = error))
    }
}
