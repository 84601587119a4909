/*
 * Handles the socket reply to a create-group request and resumes the suspended caller once per
 * reply with a Group result. It first asks the socket whether the reply signals success, then
 * turns the nested group object back into a string and deserializes it with the socket's JSON
 * serializer.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.socket.request.CreateGroupRequest
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject

internal class CreateGroupResponseHandler(
    private val createGroupRequest: CreateGroupRequest,
    private val socket: IOSocket,
    private val continuation: CancellableContinuation<ResultData<Group>>,
) : ((JSONObject) -> Unit) {
    override fun invoke(response: JSONObject) {
        Logger.e("Socket:createGroup = $response createGroupRequest=${createGroupRequest}")
        // Both a reply the socket does not judge successful and a group that deserializes to null
        // yield Failed with no message.
        if (socket.resultSuccess(response)) {
            val group = socket.jsonSerializer.asObject(
                response.getJSONObject("group").toString(),
                Group::class.java,
            )

            if (group != null) {
                continuation.resumeWith(Result.success(ResultData.Success(group)))
            } else {
                continuation.resumeWith(Result.success(ResultData.Failed()))
            }
        } else {
            continuation.resumeWith(Result.success(ResultData.Failed()))
        }
    }
}
