/*
 * Resumes a suspended deep-link creation, which waits for a String, with a failed result holding
 * the error text.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.network.ResultData
import kotlinx.coroutines.CancellableContinuation

internal class CreateDeepLinkFailure(
    private val continuation: CancellableContinuation<ResultData<String>>
) : ((String) -> Unit) {
    override fun invoke(error: String) {
        continuation.resumeWith(Result.success(ResultData.Failed(message = error)))
    }
}
