package com.pribelia.lite.socket

import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.socket.request.CreateDeepLinkRequest
import com.pribelia.lite.socket.request.DeleteSecretMessageRequest
import com.pribelia.lite.socket.request.DisableDeepLinkRequest
import com.pribelia.lite.socket.request.JoinGroupWithLinkRequest
import com.pribelia.lite.socket.request.ListLinkGroupRequest
import com.pribelia.lite.socket.request.PinMessageRequest
import com.pribelia.lite.socket.request.UnPinAllMessageRequest
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspending helpers that send socket requests and resume with the parsed outcome.
 */
@Singleton
@ObsoleteCoroutinesApi
class IOSocket @Inject constructor(
        val jsonSerializer: JsonSerializer
) {

    companion object {

        //Deep Link
        private const val EVENT_CREATE_LINK = "create_link"
        private const val EVENT_LIST_LINK = "list_link"
        private const val EVENT_JOIN_LINK = "join_link"
        private const val EVENT_DISABLE_LINK = "disable_link"
        //end

        // delete secret chat
        private const val EVENT_DELETE_SECRET_CHAT = "delete_secret_chat"

        //Pin
        private const val EVENT_PIN_MESSAGE = "pin_message"
        private const val EVENT_UNPIN_MESSAGE = "unpin_message"
        //end

    }


    /**
     * Gates only the getDeepLink response log. createDeepLink and disableDeepLink log their
     * responses unconditionally.
     */
    private var isShowLog = false

    /**
     * Every branch resumes the continuation exactly once. If both callbacks of emitSend fired for
     * one request, the second resume would throw IllegalStateException.
     */
    suspend fun deleteSecretChat(deleteSecretMessageRequest: DeleteSecretMessageRequest): ResultData<Boolean> = suspendCancellableCoroutine { cancellableContinuation ->
        emitSend(EVENT_DELETE_SECRET_CHAT, jsonSerializer.asJson(deleteSecretMessageRequest,
            DeleteSecretMessageRequest::class.java), { dataResponse ->
            if (resultSuccess(dataResponse)) {
                cancellableContinuation.resume(ResultData.Success(true))
            } else {
                cancellableContinuation.resume(ResultData.Failed())
            }
        }, {
            // This is the error callback of emitSend, and every method here maps it to Failed.
            cancellableContinuation.resume(ResultData.Failed())
        })
    }

    //Deep Link
    suspend fun createDeepLink(createDeepLinkRequest: CreateDeepLinkRequest): ResultData<String?> = suspendCancellableCoroutine { cancellableContinuation ->
        emitSend(EVENT_CREATE_LINK, jsonSerializer.asJson(createDeepLinkRequest,
            CreateDeepLinkRequest::class.java), { dataResponse ->
            Logger.d("___createDeepLink createDeepLink = $dataResponse")
            if (resultSuccess(dataResponse)) {
                // optString gives an empty string for a missing key, so a successful response
                // without a link resumes with Success(null) rather than Failed.
                val deepLink = dataResponse.optString("link")
                if (deepLink.isNotEmpty()) {
                    cancellableContinuation.resume(ResultData.Success(deepLink))
                } else {
                    cancellableContinuation.resume(ResultData.Success(null))
                }
            } else {
                cancellableContinuation.resume(ResultData.Failed())
            }
        }, {
            cancellableContinuation.resume(ResultData.Failed())
        })
    }

    suspend fun getDeepLink(listLinkGroupRequest: ListLinkGroupRequest): ResultData<String?> = suspendCancellableCoroutine { cancellableContinuation ->
        emitSend(EVENT_LIST_LINK, jsonSerializer.asJson(listLinkGroupRequest,
            ListLinkGroupRequest::class.java), { dataResponse ->
            if (isShowLog) {
                Logger.d("___createDeepLink getListDeepLink = $dataResponse")
            }
            // The status flag is never checked here. A missing "links" key or an empty array
            // throws and is reported as Success(null), so only the error callback yields Failed.
            try {
                // Only the first entry of "links" is used, and any further links are ignored.
                val jsonObject = dataResponse.getJSONArray("links").getString(0)
                if (jsonObject == null) {
                    cancellableContinuation.resume(ResultData.Success(null))
                } else {
                    val deepLink = jsonObject
                    if (deepLink.isNotEmpty()) {
                        cancellableContinuation.resume(ResultData.Success(deepLink))
                    } else {
                        cancellableContinuation.resume(ResultData.Success(null))
                    }
                }
            } catch (e: Exception) {
                cancellableContinuation.resume(ResultData.Success(null))
            }
        }, {
            cancellableContinuation.resume(ResultData.Failed())
        })
    }

    suspend fun joinGroupWithDeepLink(joinGroupWithLinkRequest: JoinGroupWithLinkRequest): ResultData<Group?> = suspendCancellableCoroutine { cancellableContinuation ->
        emitSend(EVENT_JOIN_LINK, jsonSerializer.asJson(joinGroupWithLinkRequest,
            JoinGroupWithLinkRequest::class.java), { dataResponse ->
            if (resultSuccess(dataResponse)) {
                // A successful response lacking "group" throws from getJSONObject and reaches
                // neither resume. A group that deserializes to null resumes with Failed.
                jsonSerializer.asObject(dataResponse.getJSONObject("group").toString(),
                    Group::class.java)?.let {
                    cancellableContinuation.resume(ResultData.Success(it))
                } ?: cancellableContinuation.resume(ResultData.Failed())
            } else {
                cancellableContinuation.resume(ResultData.Failed())
            }
        }, {
            cancellableContinuation.resume(ResultData.Failed())
        })
    }

    suspend fun disableDeepLink(disableDeepLinkRequest: DisableDeepLinkRequest): ResultData<Boolean> = suspendCancellableCoroutine { cancellableContinuation ->
        emitSend(EVENT_DISABLE_LINK, jsonSerializer.asJson(disableDeepLinkRequest,
            DisableDeepLinkRequest::class.java), { dataResponse ->
            Logger.d("___disableDeepLink = $dataResponse")
            if (resultSuccess(dataResponse)) {
                cancellableContinuation.resume(ResultData.Success(true))
            } else {
                cancellableContinuation.resume(ResultData.Failed())
            }
        }, {
            cancellableContinuation.resume(ResultData.Failed())
        })
    }
    //end

    //Pin message
    suspend fun pinMessage(pinMessageRequest: PinMessageRequest): ResultData<Boolean> = suspendCancellableCoroutine { cancellableContinuation ->
        emitSend(EVENT_PIN_MESSAGE, jsonSerializer.asJson(pinMessageRequest,
            PinMessageRequest::class.java), {
            // A rejected pin still resumes with Success(false), and Failed is kept for the error
            // callback. The delete and deep-link calls instead map a rejection to Failed.
            if (resultSuccess(it)) {
                cancellableContinuation.resume(ResultData.Success(true))
            } else {
                cancellableContinuation.resume(ResultData.Success(false))
            }
        }, {
            cancellableContinuation.resume(ResultData.Failed())
        })
    }

    suspend fun unPinMessage(unPinMessageRequest: PinMessageRequest): ResultData<Boolean> = suspendCancellableCoroutine { cancellableContinuation ->
        emitSend(EVENT_UNPIN_MESSAGE, jsonSerializer.asJson(unPinMessageRequest,
            PinMessageRequest::class.java), {
            // Same mapping as pinMessage: a negative result is Success(false), not Failed.
            if (resultSuccess(it)) {
                cancellableContinuation.resume(ResultData.Success(true))
            } else {
                cancellableContinuation.resume(ResultData.Success(false))
            }
        }, {
            cancellableContinuation.resume(ResultData.Failed())
        })
    }

    suspend fun unPinAllMessage(unPinAllMessageRequest: UnPinAllMessageRequest): ResultData<Boolean> = suspendCancellableCoroutine { cancellableContinuation ->
        emitSend(EVENT_UNPIN_MESSAGE, jsonSerializer.asJson(unPinAllMessageRequest,
            UnPinAllMessageRequest::class.java), {
            // Same mapping as pinMessage: a negative result is Success(false), not Failed.
            if (resultSuccess(it)) {
                cancellableContinuation.resume(ResultData.Success(true))
            } else {
                cancellableContinuation.resume(ResultData.Success(false))
            }
        }, {
            cancellableContinuation.resume(ResultData.Failed())
        })
    }
    //end

}
