/*
 * Resumes a suspended secret-chat accept with a failed Group result carrying the error text.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.entity.socket.Group
import kotlinx.coroutines.CancellableContinuation

internal class AcceptSecretChatFailure(
    private val continuation: CancellableContinuation<ResultData<Group>>
) : ((String) -> Unit) {
    override fun invoke(error: String) {
        // Wrapping Failed in Result.success means the waiting caller receives a value rather than
        // an exception.
        continuation.resumeWith(Result.success(ResultData.Failed(message = error)))
    }
}
