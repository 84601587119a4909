package com.pribelia.lite.socket

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pribelia.base.chat.android_utils.DeviceUtils
import com.pribelia.base.chat.coroutine.NetAloEvent
import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.network.ResultData
import com.pribelia.base.chat.util.isNull
import com.pribelia.lite.define.SocketState
import com.pribelia.lite.entity.database.attachment.CallAttachment
import com.pribelia.lite.entity.socket.AnswerCall
import com.pribelia.lite.entity.socket.Call
import com.pribelia.lite.entity.socket.EndCall
import com.pribelia.lite.entity.socket.Event
import com.pribelia.lite.entity.socket.EventType
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.entity.socket.GroupUpdate
import com.pribelia.lite.entity.socket.InviteGroupCall
import com.pribelia.lite.entity.socket.JoinGroupCall
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.entity.socket.MessageAttachment
import com.pribelia.lite.entity.socket.Secret
import com.pribelia.lite.entity.socket.SecretChatInfo
import com.pribelia.lite.entity.socket.StopGroupCall
import com.pribelia.lite.entity.socket.UserStatus
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.socket.response.ChatMessageResponse
import com.pribelia.lite.socket.response.IceCandidateResponse
import com.pribelia.lite.socket.response.IceSdpResponse
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * Owns one Socket.IO connection and turns each named server event into a flow value, an SDK event
 * or a background sync. Connection progress is tracked in flowState, which every listener below
 * writes.
 */
@Singleton
@ObsoleteCoroutinesApi
class IOSocket(
    private val socketUrl: String,
    private val okHttpClient: OkHttpClient,
    private val jsonSerializer: JsonSerializer,
    private val preferencesHelperImpl: PreferencesHelperImpl,
    private val netAloEventSdk: NetAloEvent,
) {

    private var mSocket: Socket? = null

    var isShowLog: Boolean = false

    /**
     * Connection listeners reduce library events to two outcomes. Timeout and disconnect become
     * DISCONNECT, and connect and general errors become FAILURE.
     */
    private val onConnecting = Emitter.Listener { if (isShowLog) Logger.e("SOCKET_CONNECTING") }

    /**
     * Registered for ping and pong so these events are consumed without any state change.
     */
    private val onPingPong = Emitter.Listener { /* no-op */ }

    private val onTimeout = Emitter.Listener { flowState.value = SocketState.DISCONNECT }

    private val onDisConnect = Emitter.Listener { flowState.value = SocketState.DISCONNECT }

    private val onConnectError = Emitter.Listener { flowState.value = SocketState.FAILURE }

    fun connectSocket(
        callbackFromFcm: (Boolean) -> Unit,
        isSdk: Boolean
    ) {
        // Without a stored token this returns at once and leaves flowState unchanged.
        val token = preferencesHelperImpl.getToken() ?: return
        if (isShowLog) Logger.e(
            "${token.javaClass.simpleName} " +
                    "== connect:state=${flowState.value::class.java.simpleName}" +
                    " connect=${mSocket?.connected() ?: false}"
        )
        // Returns while already connected or still connecting. Either state means a socket is live
        // or pending, and building another would duplicate every listener.
        if (isConnect() || flowState.value == SocketState.CONNECTING || token.isNull()) return

        val urlSocket = if (preferencesHelperImpl.isNew()) {
            // The flag is cleared before the connection is attempted, so "new=true" goes out on
            // only one URL even if that attempt fails.
            preferencesHelperImpl.setNew(false)
            socketUrl + "/data?session=" + token + "&deviceid=" + DeviceUtils.getAndroidID() + "&new=true&version=1"
        } else {
            socketUrl + "/data?session=" + token + "&deviceid=" + DeviceUtils.getAndroidID() + "&version=1"
        }
        // Set before the socket is built so that a second connectSocket call returns at the guard
        // above instead of opening a parallel connection.
        flowState.value = SocketState.CONNECTING
        val opts = IO.Options()
        // WebSocket only, with no HTTP long-polling fallback.
        opts.transports = arrayOf("websocket")
        // Automatic reconnection is off, so after a DISCONNECT or FAILURE nothing reconnects until
        // connectSocket is called again.
        opts.reconnection = false
        // The same OkHttpClient serves both the handshake calls and the WebSocket, so its
        // interceptors and timeouts apply to both.
        opts.callFactory = okHttpClient
        opts.webSocketFactory = okHttpClient
        if (isShowLog) Logger.e(
            "${token.javaClass.simpleName} " +
                    "== connect:urlSocket=${socketUrl} \n" +
                    " opts=${opts}"
        )
        try {
            mSocket = IO.socket(urlSocket, opts)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            flowState.value = SocketState.FAILURE
        }

        // All listeners are attached before connect() at the end of this block, so no event that
        // arrives right after connecting is lost.
        mSocket?.apply {
            on(Socket.EVENT_CONNECT, onConnect(isSdk))
            on(Socket.EVENT_CONNECTING, onConnecting)
            on(Socket.EVENT_DISCONNECT, onDisConnect)
            on(Socket.EVENT_CONNECT_ERROR, onConnectError)
            on(Socket.EVENT_CONNECT_TIMEOUT, onTimeout)
            on(Socket.EVENT_ERROR, onConnectError)
            on(Socket.EVENT_PING, onPingPong)
            on(Socket.EVENT_PONG, onPingPong)
            // Only a successful login calls callbackFromFcm, and only with true; a failed login
            // leaves the callback uncalled. checkConnectSocket runs in both cases.
            on("login", onMessage { jsonObject ->
                if (jsonObject.resultSuccess()) {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_LOGIN_SUCCESS")
                    flowState.value = SocketState.LOGIN_SUCCESS
                    callbackFromFcm.invoke(true)
                } else {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_LOGIN_FAIL")
                    flowState.value = SocketState.FAILURE
                }
                checkConnectSocket()
            })

            on("user_status", onMessage { jsonObject ->
                if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_USER_STATUS: $jsonObject")

                if (jsonObject.has("user_status")) {
                    val jsonArray = jsonObject.optJSONArray("user_status")
                    jsonArray?.let {
                        val users: List<UserStatus>? =
                            jsonSerializer.asList(it.toString(), UserStatus::class.java)
                        users?.let {
                            // Sync work leaves the socket callback thread for Dispatchers.IO. Each
                            // launch uses a new standalone scope, so closing the socket does not
                            // cancel it.
                            CoroutineScope(Dispatchers.IO).launch {
                                syncUserStatuses(it)
                            }
                        }
                    }

                    // The payload holds either an array of statuses or a single status object
                    if (jsonArray == null) {
                        // This shadows the outer payload and holds only the nested "user_status"
                        // object.
                        val jsonObject = jsonObject.optJSONObject("user_status")
                        jsonObject?.let {
                            val userStatus: UserStatus? = jsonSerializer.asObject(
                                it.toString(),
                                UserStatus::class.java
                            )

                            userStatus?.let {
                                CoroutineScope(Dispatchers.IO).launch {
                                    syncUserStatus(it)
                                }
                            }
                        }
                    }

                }
            })

            on("message", onMessage { jsonObject ->
                val message: Message? =
                    Message().manualParseMessageFromObjectJson(jsonObject, jsonSerializer)

                message?.let {
                    if (isShowLog) Logger.e("${it.javaClass.simpleName} == SOCKET_MESSAGE: $it")

                    val callAttachment = jsonSerializer.asObject(
                        it.attachments,
                        CallAttachment::class.java
                    )

                    callAttachment?.let {
                        val messageAttachment = MessageAttachment(call = callAttachment)
                        val call = messageAttachment.call

                        // A null acceptedUins compares as false here, so the stop-call
                        // notification is sent only when exactly one accepted id is present.
                        if (call?.acceptedUins?.size == 1) {
                            netAloEventSdk.send("NOTIFICATION_STOP_CALL")
                        }
                    }
                    // Emitted whether or not the attachments parsed as a call.
                    flowMessage.value = it
                    updateMessage(
                        it.groupId,
                        it.messageId,
                        "",
                        2
                    )
                }

            })

            // Parsed and logged only; no flow or sync receives chat messages.
            on("chat_message", onMessage { jsonObject ->
                val chatMessageResponse: ChatMessageResponse? =
                    jsonSerializer.asObject(
                        jsonObject.toString(),
                        ChatMessageResponse::class.java
                    )
                chatMessageResponse?.let {
                    if (isShowLog) Logger.e("${it.javaClass.simpleName} == SOCKET_CHAT_MESSAGE: $it")
                }

            })

            on("delete_message", onMessage { jsonObject ->
                val message: Message? =
                    Message().manualParseMessageFromObjectJson(jsonObject, jsonSerializer)
                message?.let {
                    if (isShowLog) Logger.e("${it.javaClass.simpleName} == SOCKET_DELETE_MESSAGE: $it")
                    flowDeleteMessage.value = it
                }
            })

            on("update_message", onMessage { jsonObject ->
                val message: Message? =
                    Message().manualParseMessageFromObjectJson(jsonObject, jsonSerializer)
                message?.let {
                    if (isShowLog) Logger.e("${it.javaClass.simpleName} == SOCKET_UPDATE_MESSAGE: $it")

                    flowUpdateMessage.value = it
                }
            })

            on("group", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    Group::class.java
                )?.let {
                    if (isShowLog) Logger.e("${it.javaClass.simpleName} == SOCKET_GROUP: $it")
                    flowGroup.value = it
                }
            })

            on("new_register_group", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    Group::class.java
                )?.let {
                    if (isShowLog) Logger.e("${it.javaClass.simpleName} == SOCKET_NEW_REGISTER_GROUP: $it")
                    flowNewRegisterGroup.value = it
                }
            })

            on("update_group", onMessage { jsonObject ->
                Logger.e("SOCKET_UPDATE_GROUP jsonObject = $jsonObject")
                val groupUpdate: GroupUpdate? =
                    jsonSerializer.asObject(jsonObject.toString(), GroupUpdate::class.java)
                groupUpdate?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_UPDATE_GROUP: $it")

                    CoroutineScope(Dispatchers.IO).launch {
                        syncGroupUpdate(it)
                    }
                }

            })

            on("create_group", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    Group::class.java
                )?.let {
                    if (isShowLog) Logger.e("${it.javaClass.simpleName} == SOCKET_CREATE_MESSAGE: $it")
                    flowCreateGroup.value = it
                }
            })

            on("event", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    Event::class.java
                )?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_EVENT: $it")
                    // A call that is connecting dismisses the incoming-call notification; the
                    // event is still emitted to flowEvent afterwards.
                    if (it.type == EventType.EVENT_TYPE_CALL_CONNECTING.value) {
                        netAloEventSdk.send("NOTIFICATION_STOP_CALL")
                    }
                    flowEvent.value = it
                }
            })

            // The call sits under a nested "call" key. A payload without it is dropped silently.
            on("start_call", onMessage { jsonObject ->
                jsonObject.optJSONObject("call")?.let { callJson ->
                    jsonSerializer.asObject(
                        callJson.toString(),
                        Call::class.java
                    )?.let {
                        if (isShowLog) Logger.e("${callJson.javaClass.simpleName} == SOCKET_START_CALL: $it")
                        // Wrapped in ResultData.Success, unlike the other flows, which receive the
                        // bare parsed object.
                        flowStartCall.value = ResultData.Success(it)
                    }
                }
            })

            on("answer_call", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    AnswerCall::class.java
                )?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_ANSWER_CALL: $it")
                    flowAnswerCall.value = it
                }
            })

            on("stop_call", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    EndCall::class.java
                )?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_STOP_CALL: $it")
                    netAloEventSdk.send("NOTIFICATION_STOP_CALL")
                    flowStopCall.value = it
                }
            })

            on("ice_sdp", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    IceSdpResponse::class.java
                )?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_SDP_CALL: $it")
                    flowIceSdp.value = it
                }
            })

            on("ice_candidate", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    IceCandidateResponse::class.java
                )?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_CANDIDATE_CALL: $it")
                    flowIceCandidate.value = it
                }
            })

            on("start_secret_chat", onMessage { jsonObject ->
                val secretChatInfo: SecretChatInfo? =
                    jsonSerializer.asObject(jsonObject.toString(), SecretChatInfo::class.java)

                secretChatInfo?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_START_SECRET_CHAT: $it")
                    CoroutineScope(Dispatchers.IO).launch {
                        startSecretChat(it)
                    }
                }
            })

            on("accept_secret_chat", onMessage { jsonObject ->
                val secret: Secret? =
                    jsonSerializer.asObject(jsonObject.toString(), Secret::class.java)

                secret?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_ACCEPT_SECRET_CHAT: $it")
                    CoroutineScope(Dispatchers.IO).launch {
                        acceptSecretChat(it)
                    }
                }
            })

            on("delete_secret_chat", onMessage { jsonObject ->
                val group: Group? = jsonSerializer.asObject(jsonObject.toString(), Group::class.java)

                group?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_DELETE_SECRET_CHAT: $it")
                    CoroutineScope(Dispatchers.IO).launch {
                        deleteSecretChat(it)
                    }
                }
            })

            /// group call
            on("create_groupcall", onMessage { jsonObject ->
                if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_CREATE_GROUP_CALL: $jsonObject")
            })
            on("join_groupcall", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    JoinGroupCall::class.java
                )?.let { joinGroupCall ->
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_JOIN_GROUP_CALL: $joinGroupCall")
                    val listJoin = joinGroupCall.listJoinedId
                    // A null join list drops the event completely: there is no flow emission and
                    // no SDK event.
                    listJoin?.let {

                        flowJoinGroupCall.value = joinGroupCall

                        // The user id is compared as a string against the joined ids. If the
                        // current user has joined, the ringing notification stops. Otherwise the
                        // join is forwarded so the SDK can react to other participants.
                        if (it.contains(preferencesHelperImpl.getUserId.toString())) {
                            netAloEventSdk.send("NOTIFICATION_STOP_CALL")
                        } else {
                            netAloEventSdk.send(joinGroupCall)
                        }
                    }
                }
            })
            on("leave_groupcall", onMessage { jsonObject ->
                if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_LEAVE_GROUP_CALL: $jsonObject")
            })
            on("invite_groupcall", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    InviteGroupCall::class.java
                )?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_INVITE_GROUP_CALL: $it")
                    flowInviteGroupCall.value = it
                    // An invite goes both to the flow and to the SDK event bus.
                    netAloEventSdk.send(it)
                }
            })

            on("delete_group", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    Group::class.java
                )?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_DELETE_GROUP: $it")
                    // Only the group id is emitted, not the parsed group.
                    flowDeleteGroup.value = it.groupId
                }
            })

            on("stop_groupcall", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    StopGroupCall::class.java
                )?.let {
                    // Sent only when the payload parses as StopGroupCall. The log below runs
                    // either way.
                    netAloEventSdk.send("NOTIFICATION_STOP_CALL")
                    flowStopGroupCall.value = it
                }

                if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_STOP_GROUP_CALL: $jsonObject")
            })

            on("live_location", onMessage { jsonObject ->
                if (isShowLog) Logger.e("${javaClass.simpleName} SOCKET_LIVE_LOCATION ==  : $jsonObject")

                // This parses straight into Message with the serializer and skips
                // manualParseMessageFromObjectJson, which the message handlers use.
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    Message::class.java
                )?.let {
                    CoroutineScope(Dispatchers.IO).launch {
                        updateLiveLocation(it)
                    }
                }

            })

            // Called last so that every listener above is already in place.
            connect()
        }
    }

}
