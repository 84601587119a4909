package com.pribelia.lite.socket

import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.entity.socket.BlockListItem
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.socket.request.AcceptSecretMessageRequest
import com.pribelia.lite.socket.request.BlockListRequest
import com.pribelia.lite.socket.request.BlockUserRequest
import com.pribelia.lite.socket.request.CreateMessageRequest
import com.pribelia.lite.socket.request.DeleteMessageRequest
import com.pribelia.lite.socket.request.ListMessageRequest
import com.pribelia.lite.socket.request.MessageRequest
import com.pribelia.lite.socket.request.StartSecretMessageRequest
import com.pribelia.lite.util.CallbackResult
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume

/**
 * Suspending socket calls for messages, blocking and secret chats: each emits one
 * socket event and resumes its caller with the parsed answer.
 */
@Singleton
@ObsoleteCoroutinesApi
class IOSocket @Inject constructor(private val jsonSerializer: JsonSerializer) {

    /**
     * When true, full socket responses are written to the error log by createMessage,
     * deleteMessage and getBlockList.
     */
    var isShowLog = false

    suspend fun getListMessage(listMessageRequest: ListMessageRequest): List<Message>? =
        suspendCancellableCoroutine { continuation ->
            emitSend(
                "list_message",
                jsonSerializer.asJson(listMessageRequest, ListMessageRequest::class.java),
                {
                    if (resultSuccess(it)) {
                        val messages = it.getJSONArray("messages")
                        val messageList = arrayListOf<Message>()
                        for (i in 0 until messages.length()) {
                            val item = messages.getJSONObject(i)
                            // A message that fails to parse is skipped, so the returned list can
                            // be shorter than the server's array.
                            messageList.add(
                                Message().manualParseMessageFromObjectJson(
                                    item, jsonSerializer
                                ) ?: continue
                            )
                        }
                        // On success the result is a list, which is empty when the server sends no
                        // messages. Null is kept for a rejected request or a failed emit, so
                        // callers can tell "no messages" apart from "request failed".
                        continuation.resume(messageList) { }
                    } else {
                        continuation.resume(null) { }
                    }
                },
                {
                    continuation.resume(null) { }
                }
            )

        }

    /**
     * This is callback-based rather than suspending. The status is passed through to
     * MessageRequest unchanged.
     */
    fun updateMessage(
        group_id: String?,
        message_id: String?,
        message: String?,
        status: Int,
        callbackResult: CallbackResult<Boolean>? = null
    ) {
        val messageRequest = MessageRequest(group_id, message_id, message, status)
        emitSend("update_message",
            jsonSerializer.asJson(messageRequest, MessageRequest::class.java),
            {
                // Without a callback the update is fire-and-forget. With one, a rejection arrives
                // as callBackSuccess(false), not as callBackError.
                callbackResult?.callBackSuccess(resultSuccess(it))
            },
            {
                // Only the error path reaches callBackError, and it passes the error as its string
                // form.
                callbackResult?.callBackError(it.toString())
            })
    }


    suspend fun createMessage(createMessageRequest: CreateMessageRequest): ResultData<Message>? =
        suspendCancellableCoroutine { continuation ->
            emitSend("create_message",
                jsonSerializer.asJson(createMessageRequest, CreateMessageRequest::class.java),
                {
                    // The log line pairs the raw response with the request that produced it.
                    if (isShowLog) Logger.e("createMessage:socket=${it}createMessageRequest=$createMessageRequest")
                    if (resultSuccess(it)) {
                        val message = jsonSerializer.asObject(
                            it.getJSONObject("message").toString(), Message::class.java
                        )
                        message?.let { message ->
                            continuation.resume(ResultData.Success(message))
                        }
                    } else {
                        if (isRetryMessage(it)) {
                            // The code 13 tags a rejection that isRetryMessage recognises, so
                            // callers can tell it apart from the plain Failed() below.
                            continuation.resume(ResultData.Failed(13))
                        } else {
                            continuation.resume(ResultData.Failed())
                        }
                    }
                },
                {
                    continuation.resume(ResultData.Failed())
                })
        }

    suspend fun deleteMessage(deleteMessageRequest: DeleteMessageRequest): ResultData<Boolean>? =
        suspendCancellableCoroutine { continuation ->
            emitSend("delete_message",
                jsonSerializer.asJson(deleteMessageRequest, DeleteMessageRequest::class.java),
                {
                    if (isShowLog) Logger.e("deleteMessage == $it")
                    if (resultSuccess(it)) {
                        continuation.resume(ResultData.Success(true))
                    } else {
                        // A server rejection is reported as Success(false), not Failed. Failed is
                        // kept for the error callback, so callers can separate "server said no"
                        // from "call did not complete".
                        continuation.resume(ResultData.Success(false))
                    }
                },
                {
                    continuation.resume(ResultData.Failed())
                })
        }

    suspend fun blockUser(blockUserRequest: BlockUserRequest): ResultData<Boolean>? =
        suspendCancellableCoroutine { continuation ->
            emitSend("block_user",
                jsonSerializer.asJson(blockUserRequest, BlockUserRequest::class.java),
                {
                    if (resultSuccess(it)) {
                        continuation.resume(ResultData.Success(true))
                    } else {
                        // As with deleteMessage, a rejected request gives Success(false) and only
                        // the error callback gives Failed.
                        continuation.resume(ResultData.Success(false))
                    }
                },
                {
                    continuation.resume(ResultData.Failed())
                })
        }

    suspend fun unBlockUser(unBlockUserRequest: BlockUserRequest): ResultData<Boolean>? =
        suspendCancellableCoroutine { continuation ->
            emitSend("unblock_user",
                jsonSerializer.asJson(unBlockUserRequest, BlockUserRequest::class.java),
                {
                    if (resultSuccess(it)) {
                        continuation.resume(ResultData.Success(true))
                    } else {
                        // Same contract as blockUser: a rejection gives Success(false) and an
                        // error gives Failed.
                        continuation.resume(ResultData.Success(false))
                    }
                },
                {
                    continuation.resume(ResultData.Failed())
                })
        }

    suspend fun getBlockList(blockListRequest: BlockListRequest): ResultData<MutableList<BlockListItem>>? =
        suspendCancellableCoroutine { continuation ->
            emitSend("blocked_list",
                jsonSerializer.asJson(blockListRequest, BlockListRequest::class.java),
                {
                    if (isShowLog) Logger.e("blocked_list ==$it")
                    if (resultSuccess(it)) {
                        val array = it.getJSONArray("list")
                        val blockedList = arrayListOf<BlockListItem>()
                        val list =
                            jsonSerializer.asList(array.toString(), BlockListItem::class.java)
                        // If the list cannot be parsed, the result is still Success, with an empty
                        // list.
                        if (null != list) {
                            blockedList.addAll(list)
                        }
                        continuation.resume(ResultData.Success(blockedList))
                    } else {
                        // Unlike the delete and block calls, a rejection here is Failed, because
                        // there is no list to return.
                        continuation.resume(ResultData.Failed())
                    }
                },
                {
                    continuation.resume(ResultData.Failed())
                })
        }

    suspend fun startSecretChat(startSecretMessageRequest: StartSecretMessageRequest): ResultData<Group>? =
        suspendCancellableCoroutine { continuation ->
            emitSend("start_secret_chat",
                jsonSerializer.asJson(startSecretMessageRequest, StartSecretMessageRequest::class.java),
                {
                    // The group is read from the "group" object of a successful response.
                    if (resultSuccess(it)) {
                        jsonSerializer.asObject(it.getJSONObject("group").toString(), Group::class.java)?.let { group ->
                            continuation.resume(ResultData.Success(group))
                        }
                    } else {
                        continuation.resume(ResultData.Failed())
                    }
                },
                {
                    continuation.resume(ResultData.Failed())
                }
            )
        }

    suspend fun acceptSecretChat(acceptSecretMessageRequest: AcceptSecretMessageRequest): ResultData<Group>? =
        suspendCancellableCoroutine { continuation ->
            emitSend("accept_secret_chat",
                jsonSerializer.asJson(acceptSecretMessageRequest, AcceptSecretMessageRequest::class.java),
                {
                    // Same response shape as startSecretChat: the group is read from the "group"
                    // object.
                    if (resultSuccess(it)) {
                        jsonSerializer.asObject(it.getJSONObject("group").toString(), Group::class.java)?.let { group ->
                            continuation.resume(ResultData.Success(group))
                        }
                    } else {
                        continuation.resume(ResultData.Failed())
                    }
                },
                {
                    continuation.resume(ResultData.Failed())
                }
            )
        }
}
