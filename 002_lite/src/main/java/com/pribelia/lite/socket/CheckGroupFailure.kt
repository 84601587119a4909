/*
 * Logs a group check error, then resumes the suspended check with a failed Group result carrying
 * that error.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.entity.socket.Group
import kotlinx.coroutines.CancellableContinuation

internal class CheckGroupFailure(
    private val continuation: CancellableContinuation<ResultData<Group>>
) : ((String) -> Unit) {
    override fun invoke(error: String) {
        // The log line comes before the resume, so the error text is recorded even when resuming
        // throws.
        Logger.e("checkGroup:Return==" + error)
        continuation.resumeWith(Result.success(ResultData.Failed(message = error)))
    }
}
