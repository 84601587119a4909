/*
 * Completes a suspended group update with ResultData.Failed holding the error text, so the caller
 * awaiting ResultData<Group> gets no updated group.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.entity.socket.Group
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class UpdateGroupErrorHandler constructor(
    private val continuation: CancellableContinuation<ResultData<Group>>,
) : (String) -> Unit {
    override fun invoke(error: String) {
        continuation.resume(ResultData.Failed(error = error))
    }
}
