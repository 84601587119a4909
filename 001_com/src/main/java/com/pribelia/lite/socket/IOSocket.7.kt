package com.pribelia.lite.socket

import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.socket.request.CreateGroupCallRequest
import com.pribelia.lite.socket.request.GroupCallStatusRequest
import com.pribelia.lite.socket.request.JoinGroupCallRequest
import com.pribelia.lite.socket.request.LeaveGroupCallRequest
import com.pribelia.lite.socket.request.ListPinMessageRequest
import com.pribelia.lite.socket.request.StartLiveLocationRequest
import com.pribelia.lite.socket.request.StopLiveLocationRequest
import com.pribelia.lite.socket.request.UpdateLiveLocationRequest
import com.pribelia.lite.socket.request.UpdateMultiLiveLocationRequest
import com.pribelia.lite.socket.response.CreateGroupCallResponse
import com.pribelia.lite.socket.response.JoinGroupCallResponse
import com.pribelia.lite.util.CallbackResult
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * There is a single instance, so every caller shares this jsonSerializer.
 */
@Singleton
@ObsoleteCoroutinesApi
class IOSocket @Inject constructor(
  private val jsonSerializer: JsonSerializer) {

  /**
   * Suspends until the server answers or the emit fails.
   */
  suspend fun listPinnedMessage(listPinMessageRequest: ListPinMessageRequest): List<Message>? {
    return suspendCancellableCoroutine { continuation ->
      emitSend(
        "list_pinned_message",
        jsonSerializer.asJson(listPinMessageRequest, ListPinMessageRequest::class.java),
        { jsonObject ->
          if (resultSuccess(jsonObject)) {
            val messages = jsonObject.getJSONArray("messages")
            val messageList = arrayListOf<Message>()
            Logger.d("message pin = $messages")
            for (i in 0 until messages.length()) {
              val message = messages.getJSONObject(i)
              val messageParse = Message().manualParseMessageFromObjectJson(message, jsonSerializer)
              // Entries that fail to parse are dropped, so the list can be shorter than the server
              // array. An empty array gives an empty list, while null means the request was
              // rejected or the emit failed.
              messageParse?.let { messageList.add(it) }
            }
            continuation.resume(messageList) {}
          } else {
            continuation.resume(null) {}
          }
        },
        { continuation.resume(null) }
      )
    }
  }

  suspend fun createGroupCall(createGroupCallRequest: CreateGroupCallRequest): CreateGroupCallResponse? {
    return suspendCancellableCoroutine { continuation ->
      emitSend(
        "create_groupcall",
        jsonSerializer.asJson(createGroupCallRequest, CreateGroupCallRequest::class.java),
        { jsonObject ->
          Logger.d("___GROUPCALL 1111 SOCKET_REQUEST_CREATE_GROUP_CALL = $jsonObject")
          if (resultSuccess(jsonObject)) {
            // Only the nested "groupcall" object is deserialised here, whereas join parses the
            // whole response object.
            val groupCall = jsonObject.getJSONObject("groupcall")
            val result =
              jsonSerializer.asObject(groupCall.toString(), CreateGroupCallResponse::class.java)
            continuation.resume(result)
          } else {
            continuation.resume(null)
          }
        },
        { continuation.resume(null) }
      )
    }
  }

  /**
   * Failed covers both a server rejection and an emit error.
   */
  suspend fun startLiveLocation(startLiveLocationRequest: StartLiveLocationRequest): ResultData<Message> {
    return suspendCancellableCoroutine { continuation ->
      emitSend(
        event = "live_location",
        jsonObject = jsonSerializer.asJson(
          startLiveLocationRequest,
          StartLiveLocationRequest::class.java
        ),
        callbackSuccess = { jsonObject ->
          Logger.e("startLiveLocation $jsonObject")
          if (resultSuccess(jsonObject)) {
            val message = Message()
            val messageJson = jsonObject.getJSONObject("message")
            val manualParseMessageFromObjectJson =
              message.manualParseMessageFromObjectJson(messageJson, jsonSerializer)
            manualParseMessageFromObjectJson?.let {
              continuation.resume(ResultData.Success(it))
            }
          } else {
            continuation.resume(ResultData.Failed())
          }
        },
        callbackError = { continuation.resume(ResultData.Failed()) }
      )
    }
  }

  fun joinGroupCall(
    joinGroupCallRequest: JoinGroupCallRequest,
    callBackResult: CallbackResult<JoinGroupCallResponse>
  ) {
    emitSend(
      "join_groupcall",
      jsonSerializer.asJson(joinGroupCallRequest, JoinGroupCallRequest::class.java),
      { jsonObject ->
        Logger.d("___GROUPCALL 1111 SOCKET_REQUEST_JOIN_GROUP_CALL = $jsonObject")
        if (resultSuccess(jsonObject)) {
          // A response that does not deserialise is reported through the error callback rather
          // than as a null success.
          val result = jsonSerializer.asObject(jsonObject.toString(), JoinGroupCallResponse::class.java)
          if (result == null) {
            callBackResult.callBackError(null)
          } else {
            callBackResult.callBackSuccess(result)
          }
        } else {
          callBackResult.callBackError(null)
        }
      },
      { callBackResult.callBackError(null) }
    )
  }

  /**
   * Returns false both for a server rejection and for an emit error, so callers cannot tell the
   * two apart.
   */
  suspend fun leaveGroupCall(leaveGroupCallRequest: LeaveGroupCallRequest): Boolean {
    return suspendCancellableCoroutine { continuation ->
      emitSend(
        event = "leave_groupcall",
        jsonObject = jsonSerializer.asJson(
          leaveGroupCallRequest,
          LeaveGroupCallRequest::class.java
        ),
        callbackSuccess = { jsonObject ->
          Logger.d("___GROUPCALL 1111 SOCKET_REQUEST_LEAVE_GROUP_CALL = $jsonObject")
          if (resultSuccess(jsonObject)) {
            continuation.resume(true)
          } else {
            continuation.resume(false)
          }
        },
        callbackError = { continuation.resume(false) }
      )
    }
  }

  fun checkGroupCallStatus(
    groupCallStatusRequest: GroupCallStatusRequest,
    callBackResult: CallbackResult<Boolean>
  ) {
    emitSend(
      event = "groupcall_status",
      jsonObject = jsonSerializer.asJson(groupCallStatusRequest, GroupCallStatusRequest::class.java),
      { callBackResult.callBackSuccess(resultSuccess(it)) },
      { callBackResult.callBackError(null) }
    )
  }

  /**
   * Fire-and-forget: it shares the "live_location" event with start and stop, and both callbacks
   * ignore the outcome.
   */
  fun updateLiveLocation(updateLiveLocationRequest: UpdateLiveLocationRequest) {
    emitSend(
      event = "live_location",
      jsonObject = jsonSerializer.asJson(
        updateLiveLocationRequest,
        UpdateLiveLocationRequest::class.java
      ),
      callbackError = {},
      callbackSuccess = {}
    )
  }

  /**
   * The whole list goes out as one payload in a single emit, not one emit per entry.
   */
  fun updateMultiLiveLocation(listUpdateLiveLocationRequest: List<UpdateLiveLocationRequest>) {
    emitSend(
      event = "multi_live_location",
      jsonObject = jsonSerializer.asJson(
        UpdateMultiLiveLocationRequest(
          listUpdateLiveLocationRequest
        ), UpdateMultiLiveLocationRequest::class.java
      ),
      callbackError = {},
      callbackSuccess = {}
    )
  }

  suspend fun stopLiveLocation(stopLiveLocationRequest: StopLiveLocationRequest): ResultData<Message> {
    return suspendCancellableCoroutine { continuation ->
      emitSend(
        event = "live_location",
        jsonObject = jsonSerializer.asJson(
          stopLiveLocationRequest,
          StopLiveLocationRequest::class.java
        ),
        callbackSuccess = { jsonObject ->
          if (resultSuccess(jsonObject)) {
            val message = Message()
            val messageJson = jsonObject.getJSONObject("message")
            val manualParseMessageFromObjectJson =
              message.manualParseMessageFromObjectJson(messageJson, jsonSerializer)
            manualParseMessageFromObjectJson?.let {
              // The save runs in its own IO scope, so it is not cancelled along with the caller,
              // and the result below is returned without waiting for the save to finish.
              CoroutineScope(Dispatchers.IO).launch {
                stopLiveLocationSave(it)
              }
              continuation.resume(ResultData.Success(it))
            }
          } else {
            continuation.resume(ResultData.Failed())
          }
        },
        callbackError = { continuation.resume(ResultData.Failed()) }
      )
    }
  }

}
