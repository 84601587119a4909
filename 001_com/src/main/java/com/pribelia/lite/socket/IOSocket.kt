/*
 * Keeps one Socket.IO websocket to the chat server and exposes it in two ways: suspend and
 * callback request methods, and flows fed by server pushes. connectSocket builds the session URL
 * from the stored token, registers one listener per pushed event and connects. The library's
 * connect, error and disconnect events, together with the server's login push, move flowState
 * through CONNECTING, CONNECTED, LOGIN_SUCCESS, FAILURE, LOG_OUT and CLOSED. Every request goes
 * through emitSend, which refuses to send unless isConnect holds, so nothing is sent before a
 * login push succeeds. Replies come back through the emit Ack into onMessageReceived, and each
 * suspend method resumes its continuation from the success or error callback. Reconnecting is done
 * here rather than by the library: after a login push, a loop checks every 3 seconds and calls
 * connectSocket while the state is FAILURE, until disConnectSocket cancels it.
 */
package com.pribelia.lite.socket

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.pribelia.base.chat.R
import com.pribelia.base.chat.android_utils.DeviceUtils
import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.base.chat.android_utils.Utils
import com.pribelia.base.chat.base.SingleShotEventBus
import com.pribelia.base.chat.coroutine.NetAloEvent
import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.network.ResultData
import com.pribelia.base.chat.util.isNull
import com.pribelia.lite.BuildConfig
import com.pribelia.lite.define.SocketState
import com.pribelia.lite.entity.database.attachment.CallAttachment
import com.pribelia.lite.entity.socket.AnswerCall
import com.pribelia.lite.entity.socket.BlockListItem
import com.pribelia.lite.entity.socket.Call
import com.pribelia.lite.entity.socket.EndCall
import com.pribelia.lite.entity.socket.Event
import com.pribelia.lite.entity.socket.EventType
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.entity.socket.GroupUpdate
import com.pribelia.lite.entity.socket.InviteGroupCall
import com.pribelia.lite.entity.socket.JoinGroupCall
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.entity.socket.Secret
import com.pribelia.lite.entity.socket.SecretChatInfo
import com.pribelia.lite.entity.socket.StopGroupCall
import com.pribelia.lite.entity.socket.UserStatus
import com.pribelia.lite.hilt.type.SocketOkHttpClient
import com.pribelia.lite.hilt.type.SocketUrl
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.mapper.AttachmentCall_SK_DB_Mapper
import com.pribelia.lite.socket.request.AcceptSecretMessageRequest
import com.pribelia.lite.socket.request.AdministratorRequest
import com.pribelia.lite.socket.request.AnswerCallRequest
import com.pribelia.lite.socket.request.BlockListRequest
import com.pribelia.lite.socket.request.BlockUserRequest
import com.pribelia.lite.socket.request.CheckCallRequest
import com.pribelia.lite.socket.request.CheckGroupRequest
import com.pribelia.lite.socket.request.CreateCallRequest
import com.pribelia.lite.socket.request.CreateDeepLinkRequest
import com.pribelia.lite.socket.request.CreateGroupCallRequest
import com.pribelia.lite.socket.request.CreateGroupRequest
import com.pribelia.lite.socket.request.CreateMessageRequest
import com.pribelia.lite.socket.request.DeleteMessageRequest
import com.pribelia.lite.socket.request.DeleteSecretMessageRequest
import com.pribelia.lite.socket.request.DisableDeepLinkRequest
import com.pribelia.lite.socket.request.EventCallRequest
import com.pribelia.lite.socket.request.EventRequest
import com.pribelia.lite.socket.request.GroupCallStatusRequest
import com.pribelia.lite.socket.request.GroupRequest
import com.pribelia.lite.socket.request.IceCandidateRequest
import com.pribelia.lite.socket.request.IceSdpRequest
import com.pribelia.lite.socket.request.InviteGroupCallRequest
import com.pribelia.lite.socket.request.JoinGroupCallRequest
import com.pribelia.lite.socket.request.JoinGroupWithLinkRequest
import com.pribelia.lite.socket.request.LeaveGroupCallRequest
import com.pribelia.lite.socket.request.ListGroupRequest
import com.pribelia.lite.socket.request.ListLinkGroupRequest
import com.pribelia.lite.socket.request.ListMessageRequest
import com.pribelia.lite.socket.request.ListPinMessageRequest
import com.pribelia.lite.socket.request.MessageRequest
import com.pribelia.lite.socket.request.MoveMembersRequest
import com.pribelia.lite.socket.request.PinMessageRequest
import com.pribelia.lite.socket.request.PingGroupCallRequest
import com.pribelia.lite.socket.request.RegisterFcmRequest
import com.pribelia.lite.socket.request.RequestEvent
import com.pribelia.lite.socket.request.StartLiveLocationRequest
import com.pribelia.lite.socket.request.StartSecretMessageRequest
import com.pribelia.lite.socket.request.StopCallRequest
import com.pribelia.lite.socket.request.StopLiveLocationRequest
import com.pribelia.lite.socket.request.UnPinAllMessageRequest
import com.pribelia.lite.socket.request.UnregisterFcmRequest
import com.pribelia.lite.socket.request.UpdateBackgroundRequest
import com.pribelia.lite.socket.request.UpdateGroupRequest
import com.pribelia.lite.socket.request.UpdateLiveLocationRequest
import com.pribelia.lite.socket.request.UpdateMultiLiveLocationRequest
import com.pribelia.lite.socket.response.ChatMessageResponse
import com.pribelia.lite.socket.response.CreateGroupCallResponse
import com.pribelia.lite.socket.response.IceCandidateResponse
import com.pribelia.lite.socket.response.IceSdpResponse
import com.pribelia.lite.socket.response.JoinGroupCallResponse
import com.pribelia.lite.util.CallbackResult
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import org.json.JSONObject

/**
 * Hilt holds a single instance that owns the socket, the retry job and all the flows, so every
 * consumer that injects it shares the same connection and sees the same pushed values.
 */
@Singleton
@ObsoleteCoroutinesApi
class IOSocket @Inject constructor(
    @SocketUrl private val socketUrl: String,
    @SocketOkHttpClient private val okHttpClient: OkHttpClient,
    internal val jsonSerializer: JsonSerializer,
    private val preferencesHelperImpl: PreferencesHelperImpl,
    private val netAloEventSdk: NetAloEvent,
    private val attachmentCallSkDbMapper: AttachmentCall_SK_DB_Mapper
) {

    /**
     * Event names kept as constants; the other events are written inline at their on and emitSend
     * calls.
     */
    companion object {

        //Deep Link
        private const val EVENT_CREATE_LINK = "create_link"
        /**
         * list_link is sent by getDeepLink, which reads the first entry of the links array in the
         * reply.
         */
        private const val EVENT_LIST_LINK = "list_link"
        /**
         * join_link is sent by joinGroupWithDeepLink, which resumes with the group from the reply.
         */
        private const val EVENT_JOIN_LINK = "join_link"
        /**
         * disable_link is sent by disableDeepLink; only the result code of the reply is read.
         */
        private const val EVENT_DISABLE_LINK = "disable_link"
        //end

        // delete secret chat
        private const val EVENT_DELETE_SECRET_CHAT = "delete_secret_chat"

        //Pin
        private const val EVENT_PIN_MESSAGE = "pin_message"
        /**
         * unpin_message is the event for both unPinMessage and unPinAllMessage; only the request
         * body type differs between them.
         */
        private const val EVENT_UNPIN_MESSAGE = "unpin_message"
        //end

    }

    /**
     * The runtime class name, passed to Logger.t for the request and reply log lines.
     */
    private val TAG = javaClass.simpleName

    /**
     * The current socket: connectSocket replaces it and disConnectSocket nulls it. It is null
     * before the first connect and after a disconnect, and every emit goes through it.
     */
    private var mSocket: Socket? = null

    /**
     * When true, requests, responses and connection events are written to the log.
     */
    var isShowLog = false

    /**
     * Parent of the 3-second retry loop. checkConnectSocket swaps in a fresh job on each login
     * push, and disConnectSocket cancels it. Because it starts as an idle SupervisorJob, both
     * callers can cancel it before any loop exists.
     */
    private var jobCoroutine: CompletableJob = SupervisorJob()

    /** socket flow state */
    val flowState = MutableStateFlow<SocketState>(SocketState.START)

    /** socket flow user status */
    val flowUserStatus = SingleShotEventBus<List<UserStatus>>()

    /** socket flow message */
    val flowMessage = MutableStateFlow<Message?>(null)

    /** socket flow update message */
    val flowUpdateMessage = MutableStateFlow<Message?>(null)

    /** socket flow delete message */
    val flowDeleteMessage = MutableStateFlow<Message?>(null)

    /** socket flow group */
    val flowGroup = MutableStateFlow<Group?>(null)

    /** socket flow Register Group */
    val flowNewRegisterGroup = MutableStateFlow<Group?>(null)

    /** socket flow update group */
    val flowUpdateGroup = SingleShotEventBus<GroupUpdate>()

    /** socket flow delete group */
    val flowDeleteGroup = MutableStateFlow<Long?>(null)

    /** socket flow create group */
    val flowCreateGroup = MutableStateFlow<Group?>(null)

    /** socket flow event */
    val flowEvent = MutableStateFlow<Event?>(null)


    /** socket flow answer call */
    val flowAnswerCall = MutableStateFlow<AnswerCall?>(null)

    /** socket flow stop call */
    val flowStopCall = MutableStateFlow<EndCall?>(null)

    /** socket flow ice sdp */
    val flowIceSdp = MutableStateFlow<IceSdpResponse?>(null)

    /** socket flow ice candidate */
    val flowIceCandidate = MutableStateFlow<IceCandidateResponse?>(null)

    /** socket flow start call */
    val flowStartCall = MutableStateFlow<ResultData<Call>>(ResultData.Loading())

    /** socket flow start secret chat */
    val flowStartSecretChat = SingleShotEventBus<SecretChatInfo>()

    /** socket flow accept secret chat call */
    val flowAcceptSecretChat = SingleShotEventBus<Secret>()

    /** socket flow delete secret chat call */
    val flowDeleteSecretChat = SingleShotEventBus<Group>()

    /** socket flow join group call */
    val flowJoinGroupCall = MutableStateFlow<JoinGroupCall?>(null)

    /**
     * Receives live-location messages from two paths: the live_location push and the reply of
     * stopLiveLocation. Both post through helpers launched on Dispatchers.IO.
     */
    val flowMessageLiveLocation = SingleShotEventBus<Message>()

    /**
     * Set by the stop_groupcall push after NOTIFICATION_STOP_CALL has been sent. It is declared
     * var, but a collector keeps the instance it started collecting, so assigning a new flow here
     * would not reach it.
     */
    var flowStopGroupCall = MutableStateFlow<StopGroupCall?>(null)

    /**
     * Set by the invite_groupcall push; the same object is also sent through netAloEventSdk.
     */
    var flowInviteGroupCall = MutableStateFlow<InviteGroupCall?>(null)

    /** get isconnect */
    fun isConnect(): Boolean =
        (mSocket?.connected() == true) && flowState.value == SocketState.LOGIN_SUCCESS


    init {
        flowState.value = SocketState.START
        flowMessage.buffer()
        flowUpdateMessage.buffer()
    }

    /**
     * Each listener maps a socket event to a flowState value. MutableStateFlow keeps only the
     * latest value, so a collector that is slow to read may miss states that pass quickly, and
     * setting the same state twice emits once. A disconnect or timeout sets FAILURE, which the
     * retry loop of checkConnectSocket reconnects; error codes 2 and 7 set LOG_OUT.
     */
    private val onConnecting = Emitter.Listener { handleConnecting(it) }

    /**
     * Registered for Socket.EVENT_DISCONNECT. Any drop of a live socket becomes FAILURE, which is
     * the one state the retry loop acts on.
     */
    private val onDisConnect = Emitter.Listener { handleDisconnect(it) }

    private val onPingPong = Emitter.Listener { handlePingPong(it) }

    /**
     * Registered for Socket.EVENT_CONNECT_TIMEOUT.
     */
    private val onTimeout = Emitter.Listener { handleTimeout(it) }

    /**
     * Shared by EVENT_CONNECT_ERROR and EVENT_ERROR, so both go through the error-code handling in
     * handleConnectError.
     */
    private val onConnectError = Emitter.Listener { handleConnectError(it) }

    /**
     * Only moves FAILURE back to START and opens no socket. The retry loop acts only on FAILURE,
     * so after this call the loop also stops reconnecting until the state fails again.
     * Reconnecting is then left to the caller's connectSocket call, whose guard lets START
     * through.
     */
    fun reConnectSocket() {

        if (flowState.value == SocketState.FAILURE) {
            flowState.value = SocketState.START
        }
    }

    /**
     * Opens a fresh socket for the stored token, unless one is already logged in or connecting. It
     * returns at once; the outcome arrives later through flowState and the login listener.
     */
    fun connectSocket(
        callbackFromFcm: (Boolean) -> Unit = {},
        isSdk: Boolean = false
    ) {
        // Without a stored token no session URL can be built, so the call does nothing and leaves
        // the state as it is.
        val token = preferencesHelperImpl.token ?: return
        if (isShowLog) Logger.e(
            "${token.javaClass.simpleName} " +
                    "== connect:state=${flowState.value::class.java.simpleName}" +
                    " connect=${mSocket?.connected() ?: false}"
        )
        // Guards against duplicate connects. CONNECTING is set synchronously below, before the
        // library reports anything, so two quick calls open only one socket.
        if (isConnect() || flowState.value == SocketState.CONNECTING || token.isNull()) return

        // isNew is cleared before the connect is attempted, so only the first URL built after the
        // flag was set carries new=true; a retry after a failure uses the plain form. For token
        // abc, the plain form is socketUrl followed by /data?session=abc&deviceid=<Android
        // ID>&version=1.
        val urlSocket = if (preferencesHelperImpl.isNew) {
            preferencesHelperImpl.isNew = false
            socketUrl + "/data?session=" + token + "&deviceid=" + DeviceUtils.getAndroidID() + "&new=true&version=1"
        } else {
            socketUrl + "/data?session=" + token + "&deviceid=" + DeviceUtils.getAndroidID() + "&version=1"
        }
        // Set before the socket exists, so the guard above already holds for the rest of this call
        // and for any call racing it.
        flowState.value = SocketState.CONNECTING
        val opts = IO.Options()
        // Websocket only, with no polling transport. Both the HTTP calls and the websocket go
        // through the injected OkHttpClient, so its configuration applies to the socket.
        opts.transports = arrayOf("websocket")
        // The library's own reconnection is off. Reconnecting is left to the loop in
        // checkConnectSocket, which calls this method, so each attempt gets a new URL, a new
        // socket and new listeners.
        opts.reconnection = false
        opts.callFactory = okHttpClient
        opts.webSocketFactory = okHttpClient
        if (isShowLog) Logger.e(
            "${token.javaClass.simpleName} " +
                    "== connect:urlSocket=${socketUrl} \n" +
                    " opts=${opts}"
        )
        // The socket being replaced is closed first, its listeners off, so that it neither stays
        // connected nor sets a state later.
        mSocket?.off()
        mSocket?.disconnect()
        try {
            // IO.socket throws URISyntaxException for a URL it cannot parse. The exception is
            // reported to Crashlytics and the state becomes FAILURE, which the retry loop picks up
            // if it is running.
            mSocket = IO.socket(urlSocket, opts)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            flowState.value = SocketState.FAILURE
        }

        // Listeners are registered before connect() at the end of this block, so no event is
        // missed in the window before they exist.
        mSocket?.apply {
            // EVENT_CONNECT only means the transport is up. handleConnect sets CONNECTED, and
            // requests stay refused until the login push sets LOGIN_SUCCESS.
            on(Socket.EVENT_CONNECT, onConnect)
            on(Socket.EVENT_CONNECTING, onConnecting)
            on(Socket.EVENT_DISCONNECT, onDisConnect)
            on(Socket.EVENT_CONNECT_ERROR, onConnectError)
            on(Socket.EVENT_CONNECT_TIMEOUT, onTimeout)
            on(Socket.EVENT_ERROR, onConnectError)
            on(Socket.EVENT_PING, onPingPong)
            on(Socket.EVENT_PONG, onPingPong)
            // Only a successful login calls callbackFromFcm, and only with true; a failed login
            // leaves the callback uncalled. checkConnectSocket runs in both cases. The SDK's push
            // token is registered once the login has succeeded, as emitSend refuses it before.
            on("login", onMessage { jsonObject ->
                if (resultSuccess(jsonObject)) {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_LOGIN_SUCCESS")
                    // LOGIN_SUCCESS together with a connected socket is what isConnect, and so
                    // emitSend, requires. From this point requests are sent.
                    flowState.value = SocketState.LOGIN_SUCCESS
                    if (isSdk) registerFcmOfSdk()
                    callbackFromFcm.invoke(true)
                } else {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_LOGIN_FAIL")
                    // A rejected login sets FAILURE, so the loop started just below reconnects
                    // after about 3 seconds, with a new socket and the same stored token.
                    flowState.value = SocketState.FAILURE
                }
                // Each login push restarts the retry loop and cancels the one started by an
                // earlier login, so only one loop checks the state at a time.
                checkConnectSocket()
            })

            // A push without a user_status key is ignored.
            on("user_status", onMessage { jsonObject ->
                if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_USER_STATUS: $jsonObject")

                // optJSONArray returns null when the value is an object, which sends a single
                // status to the branch below; an array such as [{...},{...}] is parsed as a list
                // instead. A list that asList cannot parse is dropped, and the object form is not
                // tried for it.
                if (jsonObject.has("user_status")) {
                    val jsonArray = jsonObject.optJSONArray("user_status")
                    jsonArray?.let {
                        val users: List<UserStatus>? =
                            jsonSerializer.asList(it.toString(), UserStatus::class.java)
                        users?.let {
                            // The post runs in a new scope on Dispatchers.IO that has its own job,
                            // so disConnectSocket, which cancels only jobCoroutine, does not
                            // cancel it.
                            CoroutineScope(Dispatchers.IO).launch {
                                syncUserStatuses(it)
                            }
                        }
                    }

                    // The payload holds either an array of statuses or a single status object
                    if (jsonArray == null) {
                        val userStatusJson = jsonObject.optJSONObject("user_status")
                        userStatusJson?.let {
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

            // For a new chat message, a call attachment with exactly one accepted uin stops the
            // call notification; the message is then published and reported back to the server.
            on("message", onMessage { jsonObject ->
                val message: Message? =
                    Message().manualParseMessageFromObjectJson(jsonObject, jsonSerializer)

                message?.let {
                    if (isShowLog) Logger.e("${it.javaClass.simpleName} == SOCKET_MESSAGE: $it")

                    // The attachments field is read again as a CallAttachment. When asObject
                    // returns null, or acceptedUins does not hold exactly one entry, no stop
                    // notice is sent; two accepted uins, for example, send nothing.
                    val callAttachment = jsonSerializer.asObject(
                        it.attachments,
                        CallAttachment::class.java
                    )

                    callAttachment?.let { call ->
                        if (call.acceptedUins?.size == 1) {
                            netAloEventSdk.send("NOTIFICATION_STOP_CALL")
                        }
                    }
                    // A StateFlow does not re-emit a value equal to its current one by
                    // Message.equals, so the same message pushed twice in a row reaches collectors
                    // once. The updateMessage call below is still sent each time.
                    flowMessage.value = it
                    // Reports status 2 for this message back through update_message, with an empty
                    // text and no callback. While the socket is not logged in, emitSend drops the
                    // report.
                    updateMessage(
                        it.groupId,
                        it.messageId,
                        "",
                        2
                    )
                }

            })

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

            // A deleted message arrives in full and is published whole, so collectors get the
            // parsed Message rather than only its id.
            on("delete_message", onMessage { jsonObject ->
                val message: Message? =
                    Message().manualParseMessageFromObjectJson(jsonObject, jsonSerializer)
                message?.let {
                    if (isShowLog) Logger.e("${it.javaClass.simpleName} == SOCKET_DELETE_MESSAGE: $it")
                    flowDeleteMessage.value = it
                }
            })

            // Edits go to flowUpdateMessage, separate from flowMessage, so collectors of new
            // messages do not receive them.
            on("update_message", onMessage { jsonObject ->
                val message: Message? =
                    Message().manualParseMessageFromObjectJson(jsonObject, jsonSerializer)
                message?.let {
                    if (isShowLog) Logger.e("${it.javaClass.simpleName} == SOCKET_UPDATE_MESSAGE: $it")

                    flowUpdateMessage.value = it
                }
            })

            // The group, new_register_group and create_group pushes all parse the payload as a
            // Group and differ only in which flow receives it.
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

            // The raw payload is logged even when isShowLog is false. Parsed updates are posted
            // from a new Dispatchers.IO coroutine.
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

            // A pushed create_group goes to flowCreateGroup. The reply to createGroup comes back
            // through its Ack and does not pass through this listener.
            on("create_group", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    Group::class.java
                )?.let {
                    if (isShowLog) Logger.e("${it.javaClass.simpleName} == SOCKET_CREATE_MESSAGE: $it")
                    flowCreateGroup.value = it
                }
            })

            // Every parsed event is published. One whose type equals the value of
            // EventType.EVENT_TYPE_CALL_CONNECTING also sends NOTIFICATION_STOP_CALL first.
            on("event", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    Event::class.java
                )?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_EVENT: $it")
                    if (it.type == EventType.EVENT_TYPE_CALL_CONNECTING.value) {
                        netAloEventSdk.send("NOTIFICATION_STOP_CALL")
                    }
                    flowEvent.value = it
                }
            })

            // The Call sits under a call key. A push without that key, or with one that does not
            // parse, leaves flowStartCall unchanged; its first value is ResultData.Loading.
            on("start_call", onMessage { jsonObject ->
                jsonObject.optJSONObject("call")?.let { callJson ->
                    jsonSerializer.asObject(
                        callJson.toString(),
                        Call::class.java
                    )?.let {
                        if (isShowLog) Logger.e("${callJson.javaClass.simpleName} == SOCKET_START_CALL: $it")
                        flowStartCall.value = ResultData.Success(it)
                    }
                }
            })

            // The whole payload is parsed as an AnswerCall and published; unlike stop_call, no
            // notification event is sent.
            on("answer_call", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    AnswerCall::class.java
                )?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_ANSWER_CALL: $it")
                    flowAnswerCall.value = it
                }
            })

            // A stopped call both ends the call notification through netAloEventSdk and publishes
            // the EndCall.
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

            // SDP pushes are published as parsed, with no check of their content here.
            on("ice_sdp", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    IceSdpResponse::class.java
                )?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_SDP_CALL: $it")
                    flowIceSdp.value = it
                }
            })

            // Candidates are published one by one into a StateFlow, which keeps only the latest
            // value; a collector slower than a burst of candidates sees only the last of them.
            on("ice_candidate", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    IceCandidateResponse::class.java
                )?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_CANDIDATE_CALL: $it")
                    flowIceCandidate.value = it
                }
            })

            // The three secret-chat pushes are passed to the private overloads at the end of the
            // class. Overload resolution by argument type (SecretChatInfo, Secret, Group) picks
            // those rather than the public request-sending methods with the same names.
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

            // Resolves to the private acceptSecretChat(Secret), not the public method that sends a
            // request.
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

            // Resolves to the private deleteSecretChat(Group), not the public method that emits
            // delete_secret_chat.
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
            // Only a push whose listJoinedId is non-null is published. If that list contains the
            // current user id, the call notification is stopped; otherwise the JoinGroupCall
            // object itself is forwarded through netAloEventSdk.
            on("join_groupcall", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    JoinGroupCall::class.java
                )?.let { joinGroupCall ->
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_JOIN_GROUP_CALL: $joinGroupCall")
                    val listJoin = joinGroupCall.listJoinedId
                    listJoin?.let {

                        flowJoinGroupCall.value = joinGroupCall

                        // The user id is compared as text, because contains is called on
                        // listJoinedId with its String form.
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
            // Invites are both published to flowInviteGroupCall and sent as the InviteGroupCall
            // object through netAloEventSdk.
            on("invite_groupcall", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    InviteGroupCall::class.java
                )?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_INVITE_GROUP_CALL: $it")
                    flowInviteGroupCall.value = it
                    netAloEventSdk.send(it)
                }
            })

            // Only the group id is published, so deleting the same id twice in a row emits once.
            on("delete_group", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    Group::class.java
                )?.let {
                    if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_DELETE_GROUP: $it")
                    flowDeleteGroup.value = it.groupId
                }
            })

            // NOTIFICATION_STOP_CALL is sent only when the payload parses as a StopGroupCall; the
            // log line below runs either way.
            on("stop_groupcall", onMessage { jsonObject ->
                jsonSerializer.asObject(
                    jsonObject.toString(),
                    StopGroupCall::class.java
                )?.let {
                    netAloEventSdk.send("NOTIFICATION_STOP_CALL")
                    flowStopGroupCall.value = it
                }

                if (isShowLog) Logger.e("${javaClass.simpleName} == SOCKET_STOP_GROUP_CALL: $jsonObject")
            })

            // Parsed with jsonSerializer.asObject rather than manualParseMessageFromObjectJson,
            // which the other message pushes use. The result goes to the private
            // updateLiveLocation(Message) overload, not to the public request sender.
            on("live_location", onMessage { jsonObject ->
                if (isShowLog) Logger.e("${javaClass.simpleName} SOCKET_LIVE_LOCATION ==  : $jsonObject")

                jsonSerializer.asObject(
                    jsonObject.toString(),
                    Message::class.java
                )?.let {
                    CoroutineScope(Dispatchers.IO).launch {
                        updateLiveLocation(it)
                    }
                }

            })

            // Starts the connection; the outcome is reported only through the listeners above.
            connect()
        }
    }

    /**
     * Stops the connection until connectSocket is called again. The retry loop is cancelled, the
     * listeners are removed and the state is set to CLOSED, which the loop would not act on in any
     * case because it reacts only to FAILURE.
     */
    fun disConnectSocket() {
        if (isShowLog) {
            Logger.e("${javaClass.simpleName} == disConnectSocket...")
        }
        // Cancel the retry loop before disconnecting, so it cannot call connectSocket again on the
        // socket being torn down.
        jobCoroutine.cancel()
        // The listeners go first: the library reports the disconnect later on its own thread,
        // and its FAILURE would replace CLOSED.
        mSocket?.off()
        mSocket?.disconnect()
        // With the socket nulled, isConnect is false, so every later emitSend answers through its
        // error callback straight away.
        mSocket = null
        flowState.value = SocketState.CLOSED
    }

    /**
     * Registers a push token with the server, without waiting for the result or reporting it. A
     * null token falls back to the stored fcmToken, and with no stored user the user id is sent as
     * 0.
     */
    fun registerFcm(token: String?) {
        val user = preferencesHelperImpl.user
        val registerFcmRequest = RegisterFcmRequest(
            userId = user?.id ?: 0,
            tokenId = token ?: preferencesHelperImpl.fcmToken,
            deviceId = DeviceUtils.getAndroidID()
        )
        // Both callbacks are empty, so a refusal before login goes unnoticed.
        emitSend(
            event = "register_profile_token",
            jsonObject = jsonSerializer.asJson(
                registerFcmRequest,
                RegisterFcmRequest::class.java
            ),
            callbackSuccess = { },
            callbackError = { }
        )
    }

    /**
     * Declared suspend, but it does not wait for the reply: emitSend returns at once, and the
     * result code reaches callbackResult later. The code is read with optInt, so a reply with no
     * result key gives 0.
     */
    suspend fun unregisterFcm(uin: Long, token: String?, callbackResult: CallbackResult<Int>?) =
        emitSend(
            event = "unregister_profile_token",
            jsonObject = jsonSerializer.asJson(
                UnregisterFcmRequest(uin, token),
                UnregisterFcmRequest::class.java
            ),
            callbackSuccess = { callbackResult?.callBackSuccess(it.optInt("result")) },
            callbackError = { callbackResult?.callBackError(it) }
        )

    /**
     * Restarts the reconnect loop. Only the login listener calls it, so the loop exists only after
     * a first login push, whatever its result.
     */
    private fun checkConnectSocket() {
        jobCoroutine.cancel()
        jobCoroutine = SupervisorJob()
        // Every 3 seconds, reconnect if the socket is in the failure state
        CoroutineScope(context = Dispatchers.IO + jobCoroutine).launch {
            // The condition reads the jobCoroutine field, which a later call replaces. An old loop
            // still stops, because cancelling its own job interrupts the delay.
            while (!jobCoroutine.isCancelled){
                delay(timeMillis = 3000)
                // With a drop at t=0, the next check comes within 3 seconds. If that connect fails
                // again, the state is FAILURE once more and the check 3 seconds later retries.
                if(flowState.value == SocketState.FAILURE){
                    // Called with default arguments, so a reconnect made by this loop gets a no-op
                    // callbackFromFcm and does not register the SDK push token again.
                    connectSocket()
                }
            }
        }
    }

    /**
     * Turns an Ack's arguments into a callback. A JSONObject first argument goes to
     * callbackSuccess. Any other first argument goes to callbackError with the server-error
     * string. An exception thrown anywhere, including inside callbackSuccess, goes to
     * callbackError with the unknown-error string.
     */
    private fun onMessageReceived(
        args: Array<out Any?>,
        callbackSuccess: (JSONObject) -> Unit,
        callbackError: (String) -> Unit
    ) {
        try {
            // An Ack with no arguments calls neither callback, so a suspend caller waiting on it
            // stays suspended until its coroutine is cancelled.
            if (args.isEmpty()) return
            // Only the first argument is read. Any arguments after a JSONObject are ignored, and a
            // String first argument takes the error branch.
            val result = args[0] as? JSONObject
            if (result != null) {
                callbackSuccess(result)
            } else {
                if (isShowLog) Logger.t(TAG)?.e("emit Send Error server: $result")
                callbackError(StringUtils.getString(R.string.error_server_msg))
            }
        } catch (e: Exception) {
            // callbackSuccess runs inside this try, so a missing key read with getJSONObject or
            // getJSONArray in a success handler ends in callbackError.
            FirebaseCrashlytics.getInstance().recordException(e)
            if (isShowLog) Logger.t(TAG)?.e("emit Send Error unknown: ${e.printStackTrace()}")
            callbackError(StringUtils.getString(R.string.common_error_unknown))
        }
    }

    /**
     * Wraps a push handler in an Emitter.Listener. A push whose first argument is not a JSONObject
     * never reaches the handler.
     */
    private fun onMessage(callbackSuccess: (JSONObject) -> Unit) =
        Emitter.Listener { args ->
            handleMessage(
                callbackSuccess,
                args
            )
        }

    /**
     * The single path for every request: it refuses unless logged in, then emits the JSON with an
     * Ack whose arguments onMessageReceived routes to one of the two callbacks.
     */
    private fun emitSend(
        event: String,
        jsonObject: String?,
        callbackSuccess: (JSONObject) -> Unit,
        callbackError: (String) -> Unit
    ) {
        // The check runs synchronously, so on refusal callbackError runs on the caller's thread
        // before emitSend returns, and a suspend caller resumes at once with its failure value. A
        // null or empty body from jsonSerializer.asJson is refused the same way.
        if (!isConnect() || jsonObject.isNullOrEmpty()) {
            callbackError(StringUtils.getString(R.string.common_error_connect))
            if(isShowLog) Logger.t(TAG)?.e("emit Send Error no connect: $event ------ $jsonObject")
            return
        }
        if(isShowLog) Logger.t(TAG)?.d("emit Send event : $event ------ jsonObject : $jsonObject")
        // The body is parsed back into a JSONObject so the library sends a JSON object.
        // JSONObject's constructor throws JSONException for text that is not a JSON object, and
        // this call is outside the try in onMessageReceived.
        mSocket?.emit(event, JSONObject(jsonObject), Ack { args ->
            handleEmitArgs(
                callbackSuccess,
                callbackError,
                args
            )
        })
    }


    //called by IOSocket class
    internal fun resultSuccess(jsonObject: JSONObject): Boolean {
        // Success means a result key whose int value is 0. {"result":0} passes, while {"result":1}
        // and a reply with no result key fail.
        return jsonObject.has("result") && jsonObject.optInt("result") == 0
    }

    private fun isRetryMessage(jsonObject: JSONObject): Boolean {
        // Result 13 is the one failure code that createMessage passes on to its caller, as
        // Failed(13).
        return jsonObject.has("result") && jsonObject.optInt("result") == 13
    }

    /**
     * Registered for Socket.EVENT_CONNECT in connectSocket.
     */
    private val onConnect = Emitter.Listener {
        handleConnect(
            it
        )
    }

    /**
     * For a result-0 reply, resumes with the groups, skipping entries that do not parse, so an
     * empty groups array gives an empty list. A rejected reply, a refusal before login or an error
     * Ack gives null.
     */
    suspend fun getListGroup(listGroupRequest: ListGroupRequest): List<Group>? =
        suspendCancellableCoroutine { cancellableContinuation ->
            emitSend(
                event = "list_group",
                jsonObject = jsonSerializer.asJson(
                    listGroupRequest,
                    ListGroupRequest::class.java
                ),
                callbackSuccess = { jsonObject ->
                    if (resultSuccess(jsonObject)) {
                        // getJSONArray throws when the groups key is missing. onMessageReceived
                        // catches that, and the error callback resumes with null.
                        val jsonArray = jsonObject.getJSONArray("groups")
                        val listGroup = ArrayList<Group>()
                        for (index in 0 until jsonArray.length()) {
                            val jsonObj = jsonArray.getJSONObject(index)
                            val group = jsonSerializer.asObject(
                                json = jsonObj.toString(),
                                clazz = Group::class.java
                            ) ?: continue
                            listGroup.add(group)
                        }
                        // The trailing lambda is the onCancellation handler of resume and does
                        // nothing; a value delivered after cancellation is dropped.
                        cancellableContinuation.resume(listGroup) { }
                    }else
                        cancellableContinuation.resume(null) { }
                },
                callbackError = { cancellableContinuation.resume(null) }
            )
        }


    /**
     * The arguments are passed into UpdateGroupRequest as given, with pull and push becoming
     * pullAll and pushAll, and the background sent as its toString() text. Resumes with the
     * updated group, or with Failed carrying the raw reply text.
     */
    suspend fun updateGroup(
        groupId: Long,
        name: String?,
        avatar: String?,
        description: String?,
        owner: String?,
        pull: List<Long>? = null,
        push: List<Long>? = null,
        background: UpdateBackgroundRequest?
    ): ResultData<Group> =
        suspendCancellableCoroutine { cancellableContinuation ->
            val updateGroupRequest = UpdateGroupRequest(
                groupId = groupId, owner = owner, avatarUrl = avatar, name = name, description = description,
                pullAll = pull, pushAll = push, background = background?.toString()
            )
            emitSend(
                event = "update_group",
                jsonObject = jsonSerializer.asJson(
                    updateGroupRequest,
                    UpdateGroupRequest::class.java
                ),
                callbackSuccess = { jsonObject ->
                    if(resultSuccess(jsonObject)){
                        // A result-0 reply must contain a group key. Without it getJSONObject
                        // throws, and the error callback resumes with Failed carrying the
                        // unknown-error string.
                        val group = jsonSerializer.asObject(
                            json = jsonObject.getJSONObject("group").toString(),
                            clazz = Group::class.java
                        )
                        if (group != null)
                            cancellableContinuation.resume(ResultData.Success(data = group))
                        else
                            cancellableContinuation.resume(ResultData.Failed(message = jsonObject.toString()))
                    }else{
                        cancellableContinuation.resume(ResultData.Failed(message = jsonObject.toString()))
                    }
                },
                callbackError = { cancellableContinuation.resume(ResultData.Failed(message = it)) }
            )
        }

    /**
     * Creates a group of the given type and members, and resumes with the group from the reply.
     * senderName and senderAvatar go into the request as nameEmployee and avatarEmployee. Failures
     * carry the raw reply text, or the error string when the request is refused or the reply
     * cannot be used.
     */
    suspend fun createGroup(
        ownerId: Long, type: Int,
        listIDs: List<Long>, groupName: String,
        avatar: String, senderName: String? = "", senderAvatar: String? = ""
    ): ResultData<Group> =
        suspendCancellableCoroutine { cancellableContinuation ->
            val createGroupRequest = CreateGroupRequest(
                groupType = type,
                ownerId = ownerId,
                groupName = groupName,
                avatar = avatar,
                members = listIDs,
                nameEmployee = senderName,
                avatarEmployee = senderAvatar
            )
            Logger.e("createGroupRequest=$createGroupRequest")
            emitSend(
                event = "create_group",
                jsonObject = jsonSerializer.asJson(
                    createGroupRequest,
                    CreateGroupRequest::class.java
                ),
                callbackSuccess = { jsonObject ->
                    if(resultSuccess(jsonObject)){
                        val group = jsonSerializer.asObject(
                            json = jsonObject.getJSONObject("group").toString(),
                            clazz = Group::class.java
                        )
                        if (group != null)
                            cancellableContinuation.resume(ResultData.Success(data = group))
                        else
                            cancellableContinuation.resume(ResultData.Failed(message = jsonObject.toString()))
                    }else{
                        cancellableContinuation.resume(ResultData.Failed(message = jsonObject.toString()))
                    }
                },
                callbackError = { cancellableContinuation.resume(ResultData.Failed(message = it)) }
            )
        }

    /**
     * Asks the server for a group of this type and member list. Unlike updateGroup and
     * createGroup, a rejected or unparsable reply gives Failed with no message; only a refusal or
     * an error Ack carries one.
     */
    suspend fun checkGroup(type: Int, listIDs: List<Long>): ResultData<Group> =
        suspendCancellableCoroutine { cancellableContinuation ->
            val checkGroupRequest = CheckGroupRequest(
                groupType = type,
                members = listIDs
            )
            Logger.e("checkGroup==$checkGroupRequest")
            emitSend(
                event = "check_group",
                jsonObject = jsonSerializer.asJson(
                    checkGroupRequest,
                    CheckGroupRequest::class.java
                ),
                callbackSuccess = { jsonObject ->
                    Logger.e("checkGroup:Return==$jsonObject")
                    if(resultSuccess(jsonObject)){
                        val group = jsonSerializer.asObject(
                            json = jsonObject.getJSONObject("group").toString(),
                            clazz = Group::class.java
                        )
                        if (group != null)
                            cancellableContinuation.resume(ResultData.Success(data = group))
                        else
                            cancellableContinuation.resume(ResultData.Failed())
                    }else{
                        cancellableContinuation.resume(ResultData.Failed())
                    }
                },
                callbackError = { cancellableContinuation.resume(ResultData.Failed(message = it)) }
            )
        }

    /**
     * leaveGroup and the six group actions after it share one shape. Result 0 gives Success(true);
     * a rejection, a refusal before login or an error Ack gives Success(false). None of them
     * returns Failed.
     */
    suspend fun leaveGroup(leaveGroupRequest: GroupRequest) =
        suspendCancellableCoroutine<ResultData<Boolean>> {continuation ->
            val request = jsonSerializer.asJson(leaveGroupRequest, GroupRequest::class.java)
            emitSend("leave_group", request, {
                if (resultSuccess(it))
                    continuation.resume(ResultData.Success(true))
                else continuation.resume(ResultData.Success(false))
            }, { continuation.resume(ResultData.Success(false)) })
        }

    /**
     * Same result mapping as leaveGroup, on the delete_group event. A delete_group push, if one
     * arrives, is handled separately in connectSocket.
     */
    suspend fun deleteGroup(deleteGroup: GroupRequest) =
        suspendCancellableCoroutine<ResultData<Boolean>> {continuation ->
            val request = jsonSerializer.asJson(deleteGroup, GroupRequest::class.java)
            emitSend("delete_group", request, {
                if (resultSuccess(it))
                    continuation.resume(ResultData.Success(true))
                else continuation.resume(ResultData.Success(false))
            }, { continuation.resume(ResultData.Success(false)) })
        }

    /**
     * Takes the same GroupRequest body as leaveGroup and deleteGroup; only the event name,
     * delete_conversation, differs.
     */
    suspend fun deleteConversation(deleteConversation: GroupRequest) =
        suspendCancellableCoroutine<ResultData<Boolean>> {continuation ->
            val request = jsonSerializer.asJson(deleteConversation, GroupRequest::class.java)
            emitSend("delete_conversation", request, {
                if (resultSuccess(it))
                    continuation.resume(ResultData.Success(true))
                else continuation.resume(ResultData.Success(false))
            }, { continuation.resume(ResultData.Success(false)) })
        }

    /**
     * unmute_group and mute_group take the same GroupRequest. The Boolean only tells whether the
     * server answered with result 0.
     */
    suspend fun unMuteGroup(unMuteGroup: GroupRequest) =
        suspendCancellableCoroutine<ResultData<Boolean>> {continuation ->
            val request = jsonSerializer.asJson(unMuteGroup, GroupRequest::class.java)
            emitSend("unmute_group", request, {
                if (resultSuccess(it))
                    continuation.resume(ResultData.Success(true))
                else continuation.resume(ResultData.Success(false))
            }, { continuation.resume(ResultData.Success(false)) })
        }

    suspend fun muteGroup(muteGroup: GroupRequest) =
        suspendCancellableCoroutine<ResultData<Boolean>> {continuation ->
            val request = jsonSerializer.asJson(muteGroup, GroupRequest::class.java)
            emitSend("mute_group", request, {
                if (resultSuccess(it))
                    continuation.resume(ResultData.Success(true))
                else continuation.resume(ResultData.Success(false))
            }, { continuation.resume(ResultData.Success(false)) })
        }

    /**
     * pin_group and unpin_group follow the same mapping; a false value does not say whether the
     * server rejected the request or it was never sent.
     */
    suspend fun pinGroup(pinGroup: GroupRequest) =
        suspendCancellableCoroutine<ResultData<Boolean>> {continuation ->
            val request = jsonSerializer.asJson(pinGroup, GroupRequest::class.java)
            emitSend("pin_group", request, {
                if (resultSuccess(it))
                    continuation.resume(ResultData.Success(true))
                else continuation.resume(ResultData.Success(false))
            }, { continuation.resume(ResultData.Success(false)) })
        }

    suspend fun unPinGroup(unPinGroup: GroupRequest) =
        suspendCancellableCoroutine<ResultData<Boolean>> {continuation ->
            val request = jsonSerializer.asJson(unPinGroup, GroupRequest::class.java)
            emitSend("unpin_group", request, {
                if (resultSuccess(it))
                    continuation.resume(ResultData.Success(true))
                else continuation.resume(ResultData.Success(false))
            }, { continuation.resume(ResultData.Success(false)) })
        }

    /**
     * Callback form rather than suspend. callSuccess gets the Call under the reply's call key.
     * callFail takes no reason and covers a rejected reply, a call that does not parse, a missing
     * call key, a refusal before login and an error Ack.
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
                val call = jsonSerializer.asObject(it.getJSONObject("call").toString(), Call::class.java)
                if(call == null){
                    callFail.invoke()
                } else {
                    callSuccess.invoke(call)
                }
            } else {
                callFail.invoke()
            }
        }, { callFail.invoke() })
    }

    /**
     * sendEvent and requestEvent both emit on the event event, each with its own request type;
     * neither reports a result.
     */
    fun sendEvent(eventRequest: EventRequest){
        val request = jsonSerializer.asJson(eventRequest, EventRequest::class.java)
        emitSend("event", request, {}, {})
    }
    /**
     * call_event is a separate event name from event; the reply is ignored.
     */
    fun sendEventCall(eventCallRequest: EventCallRequest){
        val request = jsonSerializer.asJson(eventCallRequest, EventCallRequest::class.java)
        emitSend("call_event", request, {}, {})
    }
    fun requestEvent(requestEvent: RequestEvent){
        val request = jsonSerializer.asJson(requestEvent, RequestEvent::class.java)
        emitSend("event", request, {}, {})
    }

    /**
     * SDP and ICE candidates are sent without reading the reply; one sent before login is dropped
     * without notice.
     */
    fun sendIceSdp(iceSdp: IceSdpRequest){
        val request = jsonSerializer.asJson(iceSdp, IceSdpRequest::class.java)
        emitSend("ice_sdp", request, {}, {})
    }
    fun sendIceCandidate(iceCandidateRequest: IceCandidateRequest){
        val request = jsonSerializer.asJson(iceCandidateRequest, IceCandidateRequest::class.java)
        emitSend("ice_candidate", request, {}, {})
    }

    /**
     * The reply is ignored, so the caller learns nothing when the socket is not logged in.
     */
    fun stopCall(stopCallRequest: StopCallRequest) {
        val request = jsonSerializer.asJson(stopCallRequest, StopCallRequest::class.java)
        emitSend("stop_call", request, {}, {})
    }

    /**
     * Reports the status key of the reply, read with optInt so a missing status gives 0; the
     * result code is not checked. The error callback receives the message string from emitSend or
     * onMessageReceived.
     */
    fun checkCall(checkCallRequest: CheckCallRequest, callbackResult: CallbackResult<Int>) {
        val request = jsonSerializer.asJson(checkCallRequest, CheckCallRequest::class.java)
        emitSend("call_status", request, {
            callbackResult.callBackSuccess(it.optInt("status"))
        }, {
            callbackResult.callBackError(it.toString())
        })
    }

    /**
     * The answer is sent without reading the reply.
     */
    fun sendAnswerCall(answerCallRequest: AnswerCallRequest){
        val request = jsonSerializer.asJson(answerCallRequest, AnswerCallRequest::class.java)
        emitSend("answer_call", request, {}, {})
    }

    /**
     * Returns the parsed messages in reply order, dropping any for which
     * manualParseMessageFromObjectJson returns null. Null means a rejected reply, a refusal or an
     * error Ack.
     */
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
                            // The elvis continue sits inside the argument of add, so a null parse
                            // skips the add and the loop moves to the next index.
                            messageList.add(
                                Message().manualParseMessageFromObjectJson(
                                    item, jsonSerializer
                                ) ?: continue
                            )
                        }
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
     * Reports a message's status and text back to the server. callbackResult is optional; when
     * given, it receives whether the reply had result 0, or the error string. The message listener
     * calls this with an empty text and status 2 for each message it receives.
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
                callbackResult?.callBackSuccess(resultSuccess(it))
            },
            {
                callbackResult?.callBackError(it.toString())
            })
    }


    /**
     * Three outcomes. Success carries the parsed message; Failed(13) means the reply's result was
     * 13; Failed() covers any other rejection, an unparsable message, a refusal and an error Ack.
     */
    suspend fun createMessage(createMessageRequest: CreateMessageRequest): ResultData<Message>? =
        suspendCancellableCoroutine { continuation ->
            emitSend("create_message",
                jsonSerializer.asJson(createMessageRequest, CreateMessageRequest::class.java),
                {
                    if (isShowLog) Logger.e("createMessage:socket=${it}createMessageRequest=$createMessageRequest")
                    if (resultSuccess(it)) {
                        val message = jsonSerializer.asObject(
                            it.getJSONObject("message").toString(), Message::class.java
                        )
                        message?.let { message ->
                            continuation.resume(ResultData.Success(message))
                        } ?: continuation.resume(ResultData.Failed())
                    } else {
                        // For {"result":13} the caller sees Failed(13); for {"result":5} it sees
                        // Failed().
                        if (isRetryMessage(it)) {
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

    /**
     * Rejection and transport failure are kept apart: a reply other than result 0 gives
     * Success(false), while a refusal or an error Ack gives Failed().
     */
    suspend fun deleteMessage(deleteMessageRequest: DeleteMessageRequest): ResultData<Boolean>? =
        suspendCancellableCoroutine { continuation ->
            emitSend("delete_message",
                jsonSerializer.asJson(deleteMessageRequest, DeleteMessageRequest::class.java),
                {
                    if (isShowLog) Logger.e("deleteMessage == $it")
                    if (resultSuccess(it)) {
                        continuation.resume(ResultData.Success(true))
                    } else {
                        continuation.resume(ResultData.Success(false))
                    }
                },
                {
                    continuation.resume(ResultData.Failed())
                })
        }

    /**
     * Same mapping as deleteMessage: Success(false) for a rejection, Failed() for a refusal or an
     * error Ack.
     */
    suspend fun blockUser(blockUserRequest: BlockUserRequest): ResultData<Boolean>? =
        suspendCancellableCoroutine { continuation ->
            emitSend("block_user",
                jsonSerializer.asJson(blockUserRequest, BlockUserRequest::class.java),
                {
                    if (resultSuccess(it)) {
                        continuation.resume(ResultData.Success(true))
                    } else {
                        continuation.resume(ResultData.Success(false))
                    }
                },
                {
                    continuation.resume(ResultData.Failed())
                })
        }

    /**
     * Sends a BlockUserRequest, the type blockUser uses, on unblock_user, with the same result
     * mapping.
     */
    suspend fun unBlockUser(unBlockUserRequest: BlockUserRequest): ResultData<Boolean>? =
        suspendCancellableCoroutine { continuation ->
            emitSend("unblock_user",
                jsonSerializer.asJson(unBlockUserRequest, BlockUserRequest::class.java),
                {
                    if (resultSuccess(it)) {
                        continuation.resume(ResultData.Success(true))
                    } else {
                        continuation.resume(ResultData.Success(false))
                    }
                },
                {
                    continuation.resume(ResultData.Failed())
                })
        }

    /**
     * Reads the list array of a result-0 reply; when asList returns null, the result is still
     * Success, with an empty list. A missing list key throws and ends in Failed() through the
     * error callback.
     */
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
                        if (null != list) {
                            blockedList.addAll(list)
                        }
                        continuation.resume(ResultData.Success(blockedList))
                    } else {
                        continuation.resume(ResultData.Failed())
                    }
                },
                {
                    continuation.resume(ResultData.Failed())
                })
        }

    /**
     * Public request sender; the start_secret_chat push listener calls the private overload taking
     * SecretChatInfo instead. Resumes with the group from the reply, or with Failed() otherwise.
     */
    suspend fun startSecretChat(startSecretMessageRequest: StartSecretMessageRequest): ResultData<Group>? =
        suspendCancellableCoroutine { continuation ->
            emitSend("start_secret_chat",
                jsonSerializer.asJson(startSecretMessageRequest, StartSecretMessageRequest::class.java),
                {
                    if (resultSuccess(it)) {
                        jsonSerializer.asObject(it.getJSONObject("group").toString(), Group::class.java)?.let { group ->
                            continuation.resume(ResultData.Success(group))
                        } ?: continuation.resume(ResultData.Failed())
                    } else {
                        continuation.resume(ResultData.Failed())
                    }
                },
                {
                    continuation.resume(ResultData.Failed())
                }
            )
        }

    /**
     * Public request sender; the accept_secret_chat push listener calls the private overload
     * taking Secret instead.
     */
    suspend fun acceptSecretChat(acceptSecretMessageRequest: AcceptSecretMessageRequest): ResultData<Group>? =
        suspendCancellableCoroutine { continuation ->
            emitSend("accept_secret_chat",
                jsonSerializer.asJson(acceptSecretMessageRequest, AcceptSecretMessageRequest::class.java),
                {
                    if (resultSuccess(it)) {
                        jsonSerializer.asObject(it.getJSONObject("group").toString(), Group::class.java)?.let { group ->
                            continuation.resume(ResultData.Success(group))
                        } ?: continuation.resume(ResultData.Failed())
                    } else {
                        continuation.resume(ResultData.Failed())
                    }
                },
                {
                    continuation.resume(ResultData.Failed())
                }
            )
        }

    /**
     * A rejection gives Failed() here rather than Success(false), the same as a refusal or an
     * error Ack.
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
            cancellableContinuation.resume(ResultData.Failed())
        })
    }

    //Deep Link
    suspend fun createDeepLink(createDeepLinkRequest: CreateDeepLinkRequest): ResultData<String?> = suspendCancellableCoroutine { cancellableContinuation ->
        emitSend(EVENT_CREATE_LINK, jsonSerializer.asJson(createDeepLinkRequest,
            CreateDeepLinkRequest::class.java), { dataResponse ->
            Logger.d("___createDeepLink createDeepLink = $dataResponse")
            // A link that is missing or empty resumes with Success(null) rather than Failed;
            // optString returns an empty string for a missing key.
            if (resultSuccess(dataResponse)) {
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

    /**
     * Unlike the other requests, the result code is not checked. The first entry of links is
     * returned when present and non-empty, and only a refusal or an error Ack gives Failed().
     */
    suspend fun getDeepLink(listLinkGroupRequest: ListLinkGroupRequest): ResultData<String?> = suspendCancellableCoroutine { cancellableContinuation ->
        emitSend(EVENT_LIST_LINK, jsonSerializer.asJson(listLinkGroupRequest,
            ListLinkGroupRequest::class.java), { dataResponse ->
            if (isShowLog) {
                Logger.d("___createDeepLink getListDeepLink = $dataResponse")
            }
            try {
                // For {"links":[]} or a reply without links, the read throws JSONException, and
                // the catch below turns it into Success(null).
                val deepLink = dataResponse.getJSONArray("links").getString(0)
                if (deepLink == null) {
                    cancellableContinuation.resume(ResultData.Success(null))
                } else {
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
                // A successful response lacking "group" throws from getJSONObject, which
                // onMessageReceived turns into the error callback. A group that deserializes to
                // null resumes with Failed.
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

    /**
     * Only result 0 gives Success(true); a rejection and a transport failure both give Failed().
     */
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
            // Success(false) for a rejection, Failed() for a refusal or an error Ack.
            if (resultSuccess(it)) {
                cancellableContinuation.resume(ResultData.Success(true))
            } else {
                cancellableContinuation.resume(ResultData.Success(false))
            }
        }, {
            cancellableContinuation.resume(ResultData.Failed())
        })
    }

    /**
     * Sends a PinMessageRequest, the same type pinMessage uses, on unpin_message, with the same
     * result mapping.
     */
    suspend fun unPinMessage(unPinMessageRequest: PinMessageRequest): ResultData<Boolean> = suspendCancellableCoroutine { cancellableContinuation ->
        emitSend(EVENT_UNPIN_MESSAGE, jsonSerializer.asJson(unPinMessageRequest,
            PinMessageRequest::class.java), {
            if (resultSuccess(it)) {
                cancellableContinuation.resume(ResultData.Success(true))
            } else {
                cancellableContinuation.resume(ResultData.Success(false))
            }
        }, {
            cancellableContinuation.resume(ResultData.Failed())
        })
    }

    /**
     * Same event as unPinMessage, with an UnPinAllMessageRequest body; results map as for
     * pinMessage.
     */
    suspend fun unPinAllMessage(unPinAllMessageRequest: UnPinAllMessageRequest): ResultData<Boolean> = suspendCancellableCoroutine { cancellableContinuation ->
        emitSend(EVENT_UNPIN_MESSAGE, jsonSerializer.asJson(unPinAllMessageRequest,
            UnPinAllMessageRequest::class.java), {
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


    suspend fun listPinnedMessage(listPinMessageRequest: ListPinMessageRequest): List<Message>? {
        // Same parsing as getListMessage: unparsable entries are skipped, an empty array gives an
        // empty list, and null stands for a rejection, a refusal or an error Ack.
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

    /**
     * Resumes with the groupcall object of a result-0 reply as a CreateGroupCallResponse. A
     * rejection, an unparsable object, a refusal or an error Ack gives null. The create_groupcall
     * push listener in connectSocket is a separate path from this reply.
     */
    suspend fun createGroupCall(createGroupCallRequest: CreateGroupCallRequest): CreateGroupCallResponse? {
        return suspendCancellableCoroutine { continuation ->
            emitSend(
                "create_groupcall",
                jsonSerializer.asJson(createGroupCallRequest, CreateGroupCallRequest::class.java),
                { jsonObject ->
                    Logger.d("___GROUPCALL 1111 SOCKET_REQUEST_CREATE_GROUP_CALL = $jsonObject")
                    if (resultSuccess(jsonObject)) {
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
     * startLiveLocation, updateLiveLocation and stopLiveLocation all emit live_location and differ
     * only in request type. Only start and stop wait for the reply, and that reply must carry a
     * message key.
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
                        // A fresh Message is used as the parser, as in the push listeners.
                        val message = Message()
                        val messageJson = jsonObject.getJSONObject("message")
                        val parsedMessage =
                            message.manualParseMessageFromObjectJson(messageJson, jsonSerializer)
                        parsedMessage?.let {
                            continuation.resume(ResultData.Success(it))
                        } ?: continuation.resume(ResultData.Failed())
                    } else {
                        continuation.resume(ResultData.Failed())
                    }
                },
                callbackError = { continuation.resume(ResultData.Failed()) }
            )
        }
    }

    /**
     * Callback form. The whole result-0 reply, not a sub-object, is parsed as a
     * JoinGroupCallResponse. Every failure, including a refusal, reaches callBackError with null,
     * so the caller gets no reason.
     */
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
     * True only for result 0; a rejection, a refusal or an error Ack gives false.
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

    /**
     * callBackSuccess receives whether the reply had result 0, so false there means the server
     * answered with another code. callBackError with null means there was no usable answer.
     */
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
     * Public sender taking a request; the live_location push listener calls the private overload
     * taking a Message instead. The reply is ignored.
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
     * Sends several location updates in one multi_live_location emit, wrapped in an
     * UpdateMultiLiveLocationRequest; no reply is read.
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

    /**
     * On a result-0 reply with a message that parses, posts the message to the live-location flow
     * and resumes with it; otherwise resumes with Failed().
     */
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
                        val parsedMessage =
                            message.manualParseMessageFromObjectJson(messageJson, jsonSerializer)
                        parsedMessage?.let {
                            // The post is launched on Dispatchers.IO and not awaited, so the
                            // caller may resume before or after collectors of
                            // flowMessageLiveLocation see the message.
                            CoroutineScope(Dispatchers.IO).launch {
                                stopLiveLocationSave(it)
                            }
                            continuation.resume(ResultData.Success(it))
                        } ?: continuation.resume(ResultData.Failed())
                    } else {
                        continuation.resume(ResultData.Failed())
                    }
                },
                callbackError = { continuation.resume(ResultData.Failed()) }
            )
        }
    }


    /**
     * True only for result 0. The invite_groupcall push listener in connectSocket is a separate
     * path, which publishes invites received from the server.
     */
    suspend fun inviteGroupCall(inviteGroupCallRequest: InviteGroupCallRequest): Boolean {
        return suspendCancellableCoroutine { continuation ->
            emitSend("invite_groupcall",
                jsonSerializer.asJson(inviteGroupCallRequest, InviteGroupCallRequest::class.java),
                callbackSuccess = { jsonObject ->
                    Logger.d("___GROUPCALL 1111 SOCKET_REQUEST_INVITE_GROUP_CALL = $jsonObject")
                    if (resultSuccess(jsonObject)) {
                        continuation.resume(true)
                    } else {
                        continuation.resume(false)
                    }
                },
                callbackError = {
                    continuation.resume(false)
                })

        }
    }

    /**
     * isAdd picks add_admin or delete_admin, and both send the same AdministratorRequest. Every
     * kind of failure gives Success(false), never Failed.
     */
    suspend fun addOrDeleteAdministrator(groupId: Long, administratorUins: MutableList<Long>, isAdd: Boolean): ResultData<Boolean> =
        suspendCancellableCoroutine { continuation ->
            emitSend(
                event = if (isAdd) "add_admin" else "delete_admin",
                jsonObject = jsonSerializer.asJson(AdministratorRequest(groupId, administratorUins), AdministratorRequest::class.java),
                callbackSuccess = { jsonObject ->
                    if (resultSuccess(jsonObject)) {
                        continuation.resume(ResultData.Success(true))
                    } else {
                        continuation.resume(ResultData.Success(false))
                    }
                },
                callbackError = {
                    continuation.resume(ResultData.Success(false))
                }
            )
        }

    /**
     * True only for result 0; a refusal before login gives false at once, without waiting for a
     * reply.
     */
    suspend fun pingGroupCall(pingGroupCallRequest: PingGroupCallRequest): Boolean {
        return suspendCancellableCoroutine { continuation ->
            emitSend("ping_groupcall",
                jsonSerializer.asJson(pingGroupCallRequest, PingGroupCallRequest::class.java),
                callbackSuccess = { jsonObject ->
                    Logger.d("___GROUPCALL 1111 SOCKET_REQUEST_PING_GROUP_CALL = $jsonObject")
                    if (resultSuccess(jsonObject)) {
                        continuation.resume(true)
                    } else {
                        continuation.resume(false)
                    }
                },
                callbackError = {
                    continuation.resume(false)
                })
        }
    }

    /**
     * Sent on move_group; as with addOrDeleteAdministrator, every failure gives Success(false).
     */
    suspend fun moveMembers(moveMembersRequest: MoveMembersRequest): ResultData<Boolean> {
        return suspendCancellableCoroutine { continuation ->
            emitSend("move_group",
                jsonSerializer.asJson(moveMembersRequest, MoveMembersRequest::class.java),
                callbackSuccess = { jsonObject ->
                    if (resultSuccess(jsonObject)) {
                        continuation.resume(ResultData.Success(true))
                    } else {
                        continuation.resume(ResultData.Success(false))
                    }
                },
                callbackError = {
                    continuation.resume(ResultData.Success(false))
                })
        }
    }

    /**
     * Emit nhận về result trên mọi event socket
     */
    private fun handleMessage(callbackSuccess: (JSONObject) -> Unit, args: Array<out Any?>) {
        // A push with no arguments, or whose first argument is not a JSONObject (a String or a
        // JSONArray, for example), is dropped with no log and no callback. Unlike
        // onMessageReceived there is no try here, so this class does not catch an exception thrown
        // by a push handler.
        if (args.isNullOrEmpty() || args[0] !is JSONObject) {
            return
        }

        (args[0] as? JSONObject)?.let { jsonObject ->
            callbackSuccess(jsonObject)
        }
    }

    /**
     * Bắn event socket
     */
    private fun handleEmitArgs(
        callbackSuccess: (JSONObject) -> Unit,
        callbackError: (String) -> Unit,
        args: Array<out Any?>
    ) {
        // Passes the Ack arguments on to onMessageReceived, which holds the success, error and
        // exception handling.
        onMessageReceived(args, callbackSuccess, callbackError)
    }

    /**
     * Socket Io - status connected
     */
    private fun handleConnect(args: Array<out Any?>) {
        if (isShowLog) {
            Logger.e(javaClass.simpleName + " == " + "onConnect...")
        }
        // CONNECTED falls between CONNECTING and LOGIN_SUCCESS; emitSend still refuses requests
        // until the login push arrives.
        flowState.value = SocketState.CONNECTED
    }

    /**
     * Fetches the Firebase push token asynchronously and registers it through registerFcm when the
     * fetch succeeds; a failed fetch is only logged.
     */
    private fun registerFcmOfSdk() {
        // cấu hình đăng ký firebase
        // Firebase failures are logged and recorded, never rethrown, so they cannot break the
        // login.
        try {
            // When no FirebaseApp is initialized for the application, FirebaseMessaging is not
            // touched at all.
            val apps = FirebaseApp.getApps(Utils.getApp())
            if (apps.isNotEmpty()) {
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Logger.e("Fetching FCM registration token failed", task.exception)
                    } else {
                        Logger.e("Fetching FCM registration token ===" + task.result)
                        val token = task.result
                        // Runs when the token task completes, after login has set LOGIN_SUCCESS,
                        // so emitSend sends the token unless the socket has dropped in the
                        // meantime.
                        registerFcm(token)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Socket Io - status connecting
     */
    private fun handleConnecting(args: Array<out Any?>) {
        if (isShowLog) {
            Logger.e(javaClass.simpleName + " == " + "onConnecting...")
        }
        // connectSocket sets CONNECTING before creating the socket; when the state still holds it,
        // collectors see no new value.
        flowState.value = SocketState.CONNECTING
    }

    /**
     * Socket Io - status disconnect
     */
    private fun handleDisconnect(args: Array<out Any?>) {
        if (isShowLog) {
            Logger.e(javaClass.simpleName + " == " + "onDisConnect...")
        }
        // disConnectSocket and connectSocket both remove a socket's listeners before disconnecting
        // it, so this runs only for drops that neither of them started, and FAILURE hands the
        // reconnect to the loop.
        flowState.value = SocketState.FAILURE
    }

    /**
     * Socket Io - ping pong
     */
    private fun handlePingPong(args: Array<out Any?>) {

    }

    /**
     * Socket Io - timeout
     */
    private fun handleTimeout(args: Array<out Any?>) {
        // A timed-out connect is treated like a drop: FAILURE, then a retry within 3 seconds if
        // the loop is running. The println writes to standard output whatever isShowLog is.
        flowState.value = SocketState.FAILURE
        println("onTimeout")
    }

    /**
     * Socket Io - Error
     */
    private fun handleConnectError(args: Array<out Any?>) {
        // FAILURE is set before the code is read, for every error. For {"error":7} the state ends
        // at LOG_OUT and no reconnect follows; for {"error":3} it stays FAILURE and the loop
        // reconnects.
        flowState.value = SocketState.FAILURE
        if (args.isNotEmpty()) {
            if (isShowLog) {
                Logger.e(javaClass.simpleName + " == " + args[0])
            }

            // A first argument that is not a JSONObject gives a null code: null is sent through
            // netAloEventSdk, no when branch matches, and the state stays FAILURE.
            val jsonObject = args[0] as? JSONObject
            val codeError = jsonObject?.getInt("error")
            if (isShowLog) {
                Logger.e(javaClass.simpleName + " == Error connecting..." + codeError)
            }
            // Every code, null included, is forwarded through netAloEventSdk before the state may
            // change, so its receivers also see the codes that are only logged here.
            netAloEventSdk.send(codeError)
            // Error codes 2 and 7 end the session
            when (codeError) {
                0 -> if (isShowLog) Logger.e(javaClass.simpleName + " == Socket error -> 0")

                1 -> if (isShowLog) Logger.e(javaClass.simpleName + " == Socket error -> 1")

                // LOG_OUT is not FAILURE, so the retry loop leaves it alone. connectSocket's guard
                // does not block LOG_OUT, so an explicit call still opens a new socket.
                2 -> {
                    if (isShowLog) Logger.e(javaClass.simpleName + " == Socket error -> 2")
                    flowState.value = SocketState.LOG_OUT
                }

                3 -> if (isShowLog) Logger.e(javaClass.simpleName + " == Socket error -> 3")

                4 -> if (isShowLog) Logger.e(javaClass.simpleName + " == Socket error -> 4")

                5 -> if (isShowLog) Logger.e(javaClass.simpleName + " == Socket error -> 5")

                6 -> if (isShowLog) Logger.e(javaClass.simpleName + " == Socket error -> 6")

                7 -> {
                    if (isShowLog) Logger.e(javaClass.simpleName + " == Socket error -> 7")
                    flowState.value = SocketState.LOG_OUT
                }

                8 -> if (isShowLog) Logger.e(javaClass.simpleName + " == Socket error -> 8")

                9 -> if (isShowLog) Logger.e(javaClass.simpleName + " == Socket error -> 9")

                10 -> if (isShowLog) Logger.e(javaClass.simpleName + " == Socket error -> 10")
            }
        }
    }

    /** Posts the statuses of a user_status push to flowUserStatus. */
    private suspend fun syncUserStatuses(userStatuses: List<UserStatus>) = postUserStatusList(userStatuses)

    /** Posts the one status of a user_status push to flowUserStatus. */
    private suspend fun syncUserStatus(userStatus: UserStatus) = postSingleUserStatus(userStatus)

    /** Posts an update_group push to flowUpdateGroup. */
    private suspend fun syncGroupUpdate(groupUpdate: GroupUpdate) = postUpdateGroupEvent(this, groupUpdate)

    /** Posts a start_secret_chat push to flowStartSecretChat. */
    private suspend fun startSecretChat(secretChatInfo: SecretChatInfo) = postStartSecretChatEvent(this, secretChatInfo)

    /** Posts an accept_secret_chat push to flowAcceptSecretChat. */
    private suspend fun acceptSecretChat(secret: Secret) = postAcceptSecretChatEvent(this, secret)

    /** Posts a delete_secret_chat push to flowDeleteSecretChat. */
    private suspend fun deleteSecretChat(group: Group) = postDeleteSecretChatEvent(this, group)

    /** Posts a live_location push to flowMessageLiveLocation. */
    private suspend fun updateLiveLocation(message: Message) = postLiveLocationMessage(message)

    /** Posts the message of a stopped live location to flowMessageLiveLocation. */
    private suspend fun stopLiveLocationSave(message: Message) = postStopLiveLocationMessage(message)
}
