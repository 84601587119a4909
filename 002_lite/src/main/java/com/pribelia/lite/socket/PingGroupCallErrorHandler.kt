/*
 * Resumes the waiting group-call ping with false whenever the socket reports an error.
 */
package com.pribelia.lite.socket

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class PingGroupCallErrorHandler constructor(
    private val continuation: CancellableContinuation<Boolean>
) : (String) -> Unit {
    /**
     * The error text is not passed on, so callers see only false.
     */
    override fun invoke(error: String) {
        continuation.resume(false)
    }
}
