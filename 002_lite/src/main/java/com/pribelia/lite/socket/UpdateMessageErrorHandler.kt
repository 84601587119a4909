/*
 * Passes a socket error to callBackError on the CallbackResult; when callbackResult is null, the
 * error is dropped.
 */
package com.pribelia.lite.socket

import com.pribelia.lite.util.CallbackResult

internal class UpdateMessageErrorHandler(private val callbackResult: CallbackResult<Boolean?>?) :
    (String) -> Unit {
    override fun invoke(error: String) {
        callbackResult?.callBackError(error)
    }
}
