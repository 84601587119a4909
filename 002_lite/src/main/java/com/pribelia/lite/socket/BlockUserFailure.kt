/*
 * Completes a suspended block-user call with a failed Boolean result whose message is the error
 * string.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.network.ResultData
import kotlinx.coroutines.CancellableContinuation

internal class BlockUserFailure(
    private val continuation: CancellableContinuation<ResultData<Boolean>>
) : ((String) -> Unit) {
    override fun invoke(error: String) {
        continuation.resumeWith(Result.success(ResultData.Failed(message = error)))
    }
}
