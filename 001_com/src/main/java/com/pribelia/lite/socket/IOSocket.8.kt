package com.pribelia.lite.socket

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.pribelia.base.chat.android_utils.Utils
import com.pribelia.base.chat.coroutine.NetAloEvent
import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.BuildConfig
import com.pribelia.lite.define.SocketState
import com.pribelia.lite.socket.request.AdministratorRequest
import com.pribelia.lite.socket.request.InviteGroupCallRequest
import com.pribelia.lite.socket.request.MoveMembersRequest
import com.pribelia.lite.socket.request.PingGroupCallRequest
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

@Singleton
@ObsoleteCoroutinesApi
class IOSocket(
    private val netAloEventSdk: NetAloEvent,
    private val jsonSerializer: JsonSerializer
) {

    /**
     * Logging is on only for debug builds.
     */
    private var isShowLog = BuildConfig.DEBUG

    /**
     * Null until the first connect, connecting or failure event arrives.
     */
    private val flowState = MutableStateFlow<SocketState?>(null)

    suspend fun inviteGroupCall(inviteGroupCallRequest: InviteGroupCallRequest): Boolean {
        // Suspends until the socket answers. A server rejection and a transport error both resume
        // with false, so callers cannot tell them apart.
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
     * Only the event name depends on isAdd. Both directions send the same AdministratorRequest
     * payload.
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
    private fun handleMessage(callbackSuccess: (JSONObject) -> Unit, args: Array<Any>) {
        // Events without a JSONObject as the first argument are dropped, and callbackSuccess is
        // not invoked for them.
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
        callbackError: (Array<Any>) -> Unit,
        args: Array<Any>
    ) {
        onMessageReceived(args, callbackSuccess, callbackError)
    }

    /**
     * Socket Io - status connected
     */
    private fun handleConnect(isSdk: Boolean, args: Array<Any>) {
        if (isShowLog) {
            Logger.e(javaClass.simpleName + " == " + "onConnect...")
        }
        // cấu hình đăng ký firebase
        if (isSdk) {
            // Firebase failures are logged and recorded, never rethrown, so they cannot stop the
            // state from becoming CONNECTED.
            try {
                val apps = FirebaseApp.getApps(Utils.getApp())
                // FirebaseMessaging.getInstance() needs an initialised default FirebaseApp, so FCM
                // registration is skipped when none exists.
                if (apps.isNotEmpty()) {
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            Logger.e("Fetching FCM registration token failed", task.exception)
                        } else {
                            Logger.e("Fetching FCM registration token ===" + task.result)
                            val token = task.result
                            registerFcm(token)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        // CONNECTED is published at once. It does not wait for the asynchronous FCM token fetch
        // above, whose result may arrive later or never.
        flowState.value = SocketState.CONNECTED
    }

    /**
     * Socket Io - status connecting
     */
    private fun handleConnecting(args: Array<Any>) {
        if (isShowLog) {
            Logger.e(javaClass.simpleName + " == " + "onConnecting...")
        }
        flowState.value = SocketState.CONNECTING
    }

    /**
     * Socket Io - status disconnect
     */
    private fun handleDisconnect(args: Array<Any>) {
        if (isShowLog) {
            Logger.e(javaClass.simpleName + " == " + "onDisConnect...")
        }
        // A disconnect publishes FAILURE, never LOG_OUT. Only connect errors 2 and 7 mean the
        // session ended.
        flowState.value = SocketState.FAILURE
    }

    /**
     * Socket Io - ping pong
     */
    private fun handlePingPong(args: Array<Any>) {

    }

    /**
     * Socket Io - timeout
     */
    private fun handleTimeout(args: Array<Any>) {
        // A timeout is treated the same as a disconnect.
        flowState.value = SocketState.FAILURE
        println("onTimeout")
    }

    /**
     * Socket Io - Error
     */
    private fun handleConnectError(args: Array<Any>) {
        // FAILURE is set first so that every connect error leaves a failed state. Codes 2 and 7
        // then override it with LOG_OUT below.
        flowState.value = SocketState.FAILURE
        if (args.isNotEmpty()) {
            if (isShowLog) {
                Logger.e(javaClass.simpleName + " == " + args[0])
            }

            // If the first argument is not a JSONObject, codeError stays null and null is passed
            // on to netAloEventSdk.
            val jsonObject = args[0] as? JSONObject
            val codeError = jsonObject?.getInt("error")
            if (isShowLog) {
                Logger.e(javaClass.simpleName + " == Error connecting..." + codeError)
            }
            // Listeners get the raw code before the state changes for 2 and 7, including codes
            // outside 0..10 that the when below ignores.
            netAloEventSdk.send(codeError)
            // Error codes 2 and 7 end the session
            when (codeError) {
                0 -> if (isShowLog) Logger.e(javaClass.simpleName + " == Socket error -> 0")

                1 -> if (isShowLog) Logger.e(javaClass.simpleName + " == Socket error -> 1")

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
}
