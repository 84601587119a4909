/*
 * Keeps one socket.io connection to a chat server and, once it connects, registers this device's
 * Firebase messaging token over it. connectSocket builds a session URL from the stored token and
 * device id, creates a WebSocket-only socket on the injected OkHttpClient, attaches listeners and
 * connects. The connect listener then fetches the FCM token and passes it to registerFcm, which
 * emits a request and routes the server's acknowledgement back to the caller's callback. mSocket
 * is the shared state: disConnectSocket clears it, and emitSend sends only while isConnect reports
 * a live connection.
 */
package com.pribelia.lite.socket

import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.pribelia.base.chat.R
import com.pribelia.base.chat.android_utils.DeviceUtils
import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.base.chat.android_utils.Utils
import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.util.isNull
import com.pribelia.lite.hilt.type.SocketOkHttpClient
import com.pribelia.lite.hilt.type.SocketUrl
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.socket.request.RegisterFcmRequest
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import io.socket.engineio.client.transports.WebSocket
import okhttp3.OkHttpClient
import org.json.JSONObject
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Scoped as a singleton so every injection point shares the same mSocket and its connection state.
 */
@Singleton
class IOSocketLite @Inject constructor(
    @SocketUrl private val socketUrl: String,
    @SocketOkHttpClient private val okHttpClient: OkHttpClient,
    private val jsonSerializer: JsonSerializer,
    private val preferencesHelperImpl: PreferencesHelperImpl
) {
    private val TAG = javaClass.simpleName
    private val isShowLog = true
    /**
     * Null until connectSocket creates a socket, and reset to null by disConnectSocket.
     */
    private var mSocket: Socket? = null

    private val onConnecting = Emitter.Listener {
        if (isShowLog) Logger.e("${javaClass.simpleName} == onConnecting...")
    }

    private val onDisConnect = Emitter.Listener {
        if (isShowLog) Logger.e("${javaClass.simpleName} == onDisConnect...")
    }

    private val onPingPong = Emitter.Listener {}

    private val onTimeout = Emitter.Listener {
        println("onTimeout")
    }

    /**
     * Used for both connect-error and generic error events; the integer "error" field is read only
     * when the first argument is a JSONObject, so any other payload gives a null code.
     */
    private val onConnectError = Emitter.Listener { args ->
        if (args.isEmpty().not()) {
            if (isShowLog) Logger.e("${javaClass.simpleName} == ${args[0]}")
            val codeError = (args[0] as? JSONObject)?.getInt("error")
            if (isShowLog) Logger.e("${javaClass.simpleName} == Error connecting...$codeError")
            if (isShowLog) {
                // Codes outside 0 to 10 match no branch and add no extra log line.
                when (codeError) {
                    0 -> Logger.e("${javaClass.simpleName} == Socket error -> 0")
                    1 -> Logger.e("${javaClass.simpleName} == Socket error -> 1")
                    2 -> Logger.e("${javaClass.simpleName} == Socket error -> 2")
                    3 -> Logger.e("${javaClass.simpleName} == Socket error -> 3")
                    4 -> Logger.e("${javaClass.simpleName} == Socket error -> 4")
                    5 -> Logger.e("${javaClass.simpleName} == Socket error -> 5")
                    6 -> Logger.e("${javaClass.simpleName} == Socket error -> 6")
                    7 -> Logger.e("${javaClass.simpleName} == Socket error -> 7")
                    8 -> Logger.e("${javaClass.simpleName} == Socket error -> 8")
                    9 -> Logger.e("${javaClass.simpleName} == Socket error -> 9")
                    10 -> Logger.e("${javaClass.simpleName} == Socket error -> 10")
                }
            }
        }
    }

    fun isConnect(): Boolean {
        // A missing socket counts as not connected.
        return mSocket?.connected() == true
    }

    fun connectSocket(callback: (success: Boolean) -> Unit) {
        if (isShowLog) Logger.e("${javaClass.simpleName} == connectSocket")
        // Neither early return calls callback; it is only ever invoked later, through onConnect
        // and registerFcm.
        val token = preferencesHelperImpl.token ?: return
        if (isConnect() || token.isNull()) return
        // isNew is cleared before connecting, so only one connection URL carries the flag: the
        // first call appends &new=true, and a later call after a disconnect does not.
        val urlSocket = if (preferencesHelperImpl.isNew) {
            preferencesHelperImpl.isNew = false
            "$socketUrl/data?session=$token" + "&deviceid=${DeviceUtils.getAndroidID()}" + "&new=true"
        } else {
            "$socketUrl/data?session=$token" + "&deviceid=${DeviceUtils.getAndroidID()}"
        }
        // With reconnection off, a dropped link stays down until connectSocket is called again;
        // isConnect is then false, so a fresh socket replaces the old reference.
        val optSocket = IO.Options().apply {
            transports = arrayOf(WebSocket.NAME)
            reconnection = false
            callFactory = okHttpClient
            webSocketFactory = okHttpClient
        }
        // The session token is masked so it never reaches the log
        if (isShowLog) Logger.e("${token.javaClass.simpleName} == connect:urlSocket=${urlSocket.replace("session=$token", "session=***")} \n opts=$optSocket")
        // If IO.socket throws, the exception is recorded and mSocket keeps whatever value it had
        // before.
        try {
            mSocket = IO.socket(urlSocket, optSocket)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        mSocket?.apply {
            // onConnect is built per call so this connection reports to the callback passed here.
            on(Socket.EVENT_CONNECT, onConnect(callback))
            on(Socket.EVENT_CONNECTING, onConnecting)
            on(Socket.EVENT_DISCONNECT, onDisConnect)
            on(Socket.EVENT_CONNECT_ERROR, onConnectError)
            on(Socket.EVENT_CONNECT_TIMEOUT, onTimeout)
            // The same handler logs both connect errors and generic socket errors.
            on(Socket.EVENT_ERROR, onConnectError)
            on(Socket.EVENT_PING, onPingPong)
            on(Socket.EVENT_PONG, onPingPong)
            connect()
        }
    }

    fun disConnectSocket() {
        if (isShowLog) Logger.e("${javaClass.simpleName} == disConnectSocket...")
        // Disconnect first, then drop the reference so the next connectSocket creates a new socket
        // instead of reusing this one.
        mSocket?.apply {
            disconnect()
        }
        mSocket = null
    }

    /**
     * Falls back to user id 0 when no user is stored and to the stored fcmToken when token is
     * null; callback gets true only when the acknowledgement carries a JSONObject.
     */
    internal fun registerFcm(token: String?, callback: (success: Boolean) -> Unit) {
        val idProfile = preferencesHelperImpl.user?.id ?: 0L
        val registerFcmRequest = RegisterFcmRequest(
            userId = idProfile,
            tokenId = token ?: preferencesHelperImpl.fcmToken,
            deviceId = DeviceUtils.getAndroidID()
        )
        // The request object is serialised to a JSON string here and parsed back into a JSONObject
        // inside emitSend.
        emitSend(
            event = "register_profile_token",
            jsonObject = jsonSerializer.asJson(registerFcmRequest, RegisterFcmRequest::class.java),
            callbackSuccess = {
                Log.d("registerFcm:", "$it")
                callback(true)
            },
            callbackError = {
                Log.d("registerFcm:Error:", it)
                callback(false)
            }
        )
    }

    // region Private
    private fun onConnect(callback: (success: Boolean) -> Unit): Emitter.Listener =
        Emitter.Listener {
            if (isShowLog) Logger.e("${javaClass.simpleName} == onConnect...")
            try {
                // FirebaseMessaging.getInstance is reached only when at least one FirebaseApp has
                // been initialised for the application.
                if (FirebaseApp.getApps(Utils.getApp()).isNotEmpty()) {
                    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                        if (!task.isSuccessful) {
                            Logger.e("Fetching FCM registration token failed", task.exception)
                            // On a failed token fetch no registration is sent and the connect
                            // callback is never called.
                            return@addOnCompleteListener
                        }
                        val token = task.result
                        Logger.e("Fetching FCM registration token ===$token")
                        registerFcm(token, callback)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

    /**
     * Handles an emit acknowledgement: a JSONObject first argument goes to callbackSuccess, any
     * other first argument sends the common connection-error string to callbackError, and an empty
     * args array calls neither.
     */
    private fun onMessageReceived(
        args: Array<out Any>,
        callbackSuccess: (value: JSONObject) -> Unit,
        callbackError: (msg: String) -> Unit
    ) {
        try {
            if (args.isEmpty().not()) {
                val data = (args[0] as? JSONObject)
                if (data != null) {
                    callbackSuccess(data)
                } else {
                    callbackError(StringUtils.getString(R.string.common_error_connect))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun emitSend(
        event: String,
        jsonObject: String?,
        callbackSuccess: (value: JSONObject) -> Unit,
        callbackError: (msg: String) -> Unit
    ) {
        // When not connected, callbackError receives the raw payload, or the text "null" when the
        // payload is null.
        if (isConnect().not() || jsonObject.isNullOrEmpty()) {
            callbackError(jsonObject.toString())
            if (isShowLog) Logger.t(TAG)?.e("emit Send Error: $event ------ $jsonObject")
            return
        }
        if (isShowLog) Logger.t(TAG)?.d("emit Send: $event ------ $jsonObject")
        // The payload string is parsed with org.json, so text that is not a valid JSON object
        // throws JSONException out to the caller.
        mSocket?.emit(event, JSONObject(jsonObject), Ack { onMessageReceived(it, callbackSuccess, callbackError) })
    }
    // endregion
}
