/*
 * Runs the whole flow in one blocking call, each step using what the one before left. The server's
 * URLs enter EndPoint before any component is built, the stored SDK config comes before the app
 * token, and the confirmed user token feeds the user and profile requests.
 */
package com.pribelia.example

import android.provider.Settings
import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.config.EndPoint
import com.pribelia.lite.define.SocketState
import com.pribelia.lite.repository.secretChat.ChatSecretUtils
import com.pribelia.lite.sdk.SdkConfig
import com.pribelia.lite.socket.request.CreateMessageRequest
import com.pribelia.server.ChatServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The host app's part: start the chat server stand-in, point the SDK at it, build the graph, log a user in
 * with OTP, load the secret-chat keys, connect the socket, create a group with a second user and send a message.
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    @Test
    fun run() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // A device has an ANDROID_ID, which the secret-chat keys carry; Robolectric's settings start without one.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "example-device")
        // The same app id and key are written into prefs.sdkConfig below.
        val server = ChatServer(appId = 1, appKey = "app-key").start()
        EndPoint.URL_API = server.apiUrl
        EndPoint.URL_SOCKET = server.socketUrl
        EndPoint.URL_CDN = server.cdnUrl
        EndPoint.URL_STICKER_CDN = server.stickerUrl
        println("server: ${server.apiUrl}, socket ${server.socketUrl}")

        val component = DaggerExampleComponent.factory().create(app)
        val prefs = component.preferencesHelperImpl()
        val auth = component.authRepository()
        prefs.sdkConfig = SdkConfig(appId = 1, appKey = "app-key")
        println("app session token: ${auth.getAppToken().first()}")

        val phone = "+84901234567"
        println("login: ${auth.login(phone).first()}")
        // The OTP is read from the server for the phone that login just used; the !! fails the run
        // when none was issued.
        val otp = server.otpOf(phone)!!
        println("OTP from the server: $otp")
        // The user token comes from dataLogin; the !! fails the run when the answer carries none.
        val token = auth.confirmRegisterOTP(otp).first().data?.dataLogin?.token!!
        println("confirmed, user token: $token")
        // The current user's id is needed by getProfile and, below, by createGroup.
        val me = auth.getCurrentUser(token).first().data!!
        auth.getProfile(token, me.id!!).first()
        println("stored user: ${prefs.user}")

        ChatSecretUtils.loadKeyAndInit(prefs)
        println("secret-chat public keys: ${ChatSecretUtils.getPublicKey()}")

        val socket = component.ioSocket()
        socket.connectSocket()
        // Waits up to 10,000 ms for LOGIN_SUCCESS; past that, withTimeout throws and the run
        // fails.
        withTimeout(10_000) { socket.flowState.first { it == SocketState.LOGIN_SUCCESS } }
        println("socket: ${socket.flowState.value}")

        val friend = server.createUser("Bob", "+84907654321", "secret")
        val group = socket.createGroup(me.id!!.toLong(), 2, listOf(friend.id), "Example group", "")
        println("create group: $group")
        // The cast fails the run with a ClassCastException when the group was not created.
        val groupId = (group as ResultData.Success).data.groupId
        val sent = socket.createMessage(CreateMessageRequest(groupId.toString(), 0, "Hello from the example"))
        println("send message: $sent")

        // The socket is disconnected before the server it talks to is closed.
        socket.disConnectSocket()
        server.close()
    }
}
