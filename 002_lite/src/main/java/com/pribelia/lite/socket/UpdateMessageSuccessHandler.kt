package com.pribelia.lite.socket

import com.pribelia.lite.util.CallbackResult
import org.json.JSONObject

internal class UpdateMessageSuccessHandler(
    private val callbackResult: CallbackResult<Boolean?>?,
    private val socket: IOSocket,
) : (JSONObject) -> Unit {
    override fun invoke(response: JSONObject) {
        // A null callback skips the whole call, including socket.resultSuccess(response).
        callbackResult?.callBackSuccess(socket.resultSuccess(response))
    }
}
