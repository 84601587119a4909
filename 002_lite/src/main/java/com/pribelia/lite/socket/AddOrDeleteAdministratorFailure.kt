/*
 * Ends a suspended administrator add or remove call with a failed Boolean result holding the
 * error.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.network.ResultData
import kotlinx.coroutines.CancellableContinuation

internal class AddOrDeleteAdministratorFailure(
    private val continuation: CancellableContinuation<ResultData<Boolean>>
) : ((String) -> Unit) {
    override fun invoke(error: String) {
        // A continuation can be resumed only once, so a second invoke on the same instance throws
        // IllegalStateException.
        continuation.resumeWith(Result.success(ResultData.Failed(message = error)))
    }
}
