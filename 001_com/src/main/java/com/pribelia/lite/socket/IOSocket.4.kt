package com.pribelia.lite.socket

import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.entity.socket.Call
import com.pribelia.lite.socket.request.AnswerCallRequest
import com.pribelia.lite.socket.request.CheckCallRequest
import com.pribelia.lite.socket.request.CreateCallRequest
import com.pribelia.lite.socket.request.EventCallRequest
import com.pribelia.lite.socket.request.EventRequest
import com.pribelia.lite.socket.request.GroupRequest
import com.pribelia.lite.socket.request.IceCandidateRequest
import com.pribelia.lite.socket.request.IceSdpRequest
import com.pribelia.lite.socket.request.RequestEvent
import com.pribelia.lite.socket.request.StopCallRequest
import com.pribelia.lite.util.CallbackResult
import javax.inject.Singleton
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * ObsoleteCoroutinesApi is an opt-in marker, so callers must opt in as well.
 */
@Singleton
@ObsoleteCoroutinesApi
class IOSocket(private val jsonSerializer: JsonSerializer) {

    /**
     * Every outcome resumes with Success, and a rejected or failed request gives Success(false),
     * so callers must check the Boolean, not the result type. The other group calls below follow
     * the same pattern.
     */
    suspend fun leaveGroup(leaveGroupRequest: GroupRequest) =
        suspendCancellableCoroutine<ResultData<Boolean>> {continuation ->
            val request = jsonSerializer.asJson(leaveGroupRequest, GroupRequest::class.java)
            // Exactly one of the two callbacks must run per request. A second resume on the same
            // continuation throws IllegalStateException, and a resume after cancellation is
            // ignored.
            emitSend("leave_group", request, {
                if (resultSuccess(it))
                    continuation.resume((ResultData.Success(true)))
                else continuation.resume(ResultData.Success(false))
            }, { continuation.resume(ResultData.Success(false)) })
        }

    suspend fun deleteGroup(deleteGroup: GroupRequest) =
        suspendCancellableCoroutine<ResultData<Boolean>> {continuation ->
            val request = jsonSerializer.asJson(deleteGroup, GroupRequest::class.java)
            emitSend("delete_group", request, {
                if (resultSuccess(it))
                    continuation.resume((ResultData.Success(true)))
                else continuation.resume(ResultData.Success(false))
            }, { continuation.resume(ResultData.Success(false)) })
        }

    suspend fun deleteConversation(deleteConversion: GroupRequest) =
        suspendCancellableCoroutine<ResultData<Boolean>> {continuation ->
            val request = jsonSerializer.asJson(deleteConversion, GroupRequest::class.java)
            emitSend("delete_conversation", request, {
                if (resultSuccess(it))
                    continuation.resume((ResultData.Success(true)))
                else continuation.resume(ResultData.Success(false))
            }, { continuation.resume(ResultData.Success(false)) })
        }

    suspend fun unMuteGroup(unMuteGroup: GroupRequest) =
        suspendCancellableCoroutine<ResultData<Boolean>> {continuation ->
            val request = jsonSerializer.asJson(unMuteGroup, GroupRequest::class.java)
            emitSend("unmute_group", request, {
                if (resultSuccess(it))
                    continuation.resume((ResultData.Success(true)))
                else continuation.resume(ResultData.Success(false))
            }, { continuation.resume(ResultData.Success(false)) })
        }

    suspend fun muteGroup(muteGroup: GroupRequest) =
        suspendCancellableCoroutine<ResultData<Boolean>> {continuation ->
            val request = jsonSerializer.asJson(muteGroup, GroupRequest::class.java)
            emitSend("mute_group", request, {
                if (resultSuccess(it))
                    continuation.resume((ResultData.Success(true)))
                else continuation.resume(ResultData.Success(false))
            }, { continuation.resume(ResultData.Success(false)) })
        }

    suspend fun pinGroup(pinGroup: GroupRequest) =
        suspendCancellableCoroutine<ResultData<Boolean>> {continuation ->
            val request = jsonSerializer.asJson(pinGroup, GroupRequest::class.java)
            emitSend("pin_group", request, {
                if (resultSuccess(it))
                    continuation.resume((ResultData.Success(true)))
                else continuation.resume(ResultData.Success(false))
            }, { continuation.resume(ResultData.Success(false)) })
        }

    suspend fun unPinGroup(unPinGroup: GroupRequest) =
        suspendCancellableCoroutine<ResultData<Boolean>> {continuation ->
            val request = jsonSerializer.asJson(unPinGroup, GroupRequest::class.java)
            emitSend("unpin_group", request, {
                if (resultSuccess(it))
                    continuation.resume((ResultData.Success(true)))
                else continuation.resume(ResultData.Success(false))
            }, { continuation.resume(ResultData.Success(false)) })
        }

    /**
     * Both callbacks default to no-ops, so callers may pass only the ones they need.
     */
    fun createCall(ownerId: Long, groupId: Long, listPartnerId : List<Long>, mediaType: Int, callSuccess: (Call) -> Unit = {}, callFail: () -> Unit = {}){
        val createCallRequest = CreateCallRequest(
                groupId = groupId,
                ownerId = ownerId,
                listPartnerId = listPartnerId,
                mediaType = mediaType)
        val request = jsonSerializer.asJson(createCallRequest, CreateCallRequest::class.java)
        emitSend("create_call", request, {
            Logger.e("SOCKET_REQUEST_CREATE_CALL=$it")
            if (resultSuccess(it)){
                // The "call" object is re-serialised to a string so the shared JsonSerializer can
                // map it to Call.
                val call = jsonSerializer.asObject(it.getJSONObject("call").toString(), Call::class.java)
                // A "call" object that the serializer cannot map to Call goes to callFail, the
                // same as a failed emit.
                if(call == null){
                    callFail.invoke()
                } else {
                    callSuccess.invoke(call)
                }
            }
        }, { callFail.invoke() })
    }

    /**
     * This and requestEvent share the "event" name and differ only in payload type.
     */
    fun sendEvent(eventRequest: EventRequest){
        val request = jsonSerializer.asJson(eventRequest, EventRequest::class.java)
        // Fire-and-forget: the empty callbacks mean the caller gets no success or failure signal.
        // The same holds for the other emits with empty callbacks.
        emitSend("event", request, {}, {})
    }
    fun sendEventCall(eventCallRequest: EventCallRequest){
        val request = jsonSerializer.asJson(eventCallRequest, EventCallRequest::class.java)
        emitSend("call_event", request, {}, {})
    }
    fun requestEvent(requestEvent: RequestEvent){
        val request = jsonSerializer.asJson(requestEvent, RequestEvent::class.java)
        emitSend("event", request, {}, {})
    }

    fun sendIceSdp(iceSdp: IceSdpRequest){
        val request = jsonSerializer.asJson(iceSdp, IceSdpRequest::class.java)
        emitSend("ice_sdp", request, {}, {})
    }
    fun sendIceCandidate(iceCandidateRequest: IceCandidateRequest){
        val request = jsonSerializer.asJson(iceCandidateRequest, IceCandidateRequest::class.java)
        emitSend("ice_candidate", request, {}, {})
    }

    fun stopCall(stopCallRequest: StopCallRequest) {
        val request = jsonSerializer.asJson(stopCallRequest, StopCallRequest::class.java)
        emitSend("stop_call", request, {}, {})
    }

    /**
     * Unlike the other call methods, this reports through CallbackResult rather than lambdas or
     * suspension.
     */
    fun checkCall(checkCallRequest: CheckCallRequest, callbackResult: CallbackResult<Int>) {
        val request = jsonSerializer.asJson(checkCallRequest, CheckCallRequest::class.java)
        emitSend("call_status", request, {
            // optInt falls back to a default instead of throwing, so a missing "status" cannot be
            // told apart from that default value.
            callbackResult.callBackSuccess(it.optInt("status"))
        }, {
            // The failure payload reaches the caller only as its string form.
            callbackResult.callBackError(it.toString())
        })
    }

    fun sendAnswerCall(answerCallRequest: AnswerCallRequest){
        val request = jsonSerializer.asJson(answerCallRequest, AnswerCallRequest::class.java)
        emitSend("answer_call", request, {}, {})
    }
}
