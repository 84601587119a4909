/*
 * Checks the socket's connection life cycle against the test's ChatServer. It covers the states
 * passed through while connecting, logging in and closing, and the reaction to a refused token, a
 * second session, a server-side logout and a request made while not connected. It also covers
 * registering and unregistering a push token. States are read from flowState, either by collecting
 * it or through await, which waits inside within for one given state.
 */
package com.pribelia.lite.socket

import com.google.firebase.FirebaseApp
import com.pribelia.base.chat.R
import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.define.SocketState
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.util.CallbackResult
import java.util.Collections
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IOSocketConnectionTest : SocketTestBase() {

    @Test
    fun connectsLogsInAndClosesOnDisconnect() {
        // Synchronised because the Unconfined collector adds on whichever thread emits the state,
        // while the test thread reads the list.
        val seen = Collections.synchronizedList(mutableListOf<SocketState>())
        // Unconfined starts collecting right away, before loggedIn connects, so START, the state
        // before connecting, is the first one seen.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { socket.flowState.collect { seen += it } }
        socket.loggedIn()
        // The connection outlives two of OkHttp's 4 s pings.
        Thread.sleep(9_000)
        job.cancel()
        val order = listOf(SocketState.START, SocketState.CONNECTING, SocketState.CONNECTED, SocketState.LOGIN_SUCCESS)
        // Intermediate states may be missed, but those seen must appear in this order and be no
        // others. A run that sees START, CONNECTING and LOGIN_SUCCESS gives that same list on both
        // sides, while a FAILURE anywhere adds a state that order lacks.
        assertEquals(seen.distinct(), order.filter { it in seen })
        // After the nine-second wait the last state is still LOGIN_SUCCESS, so the connection did
        // not drop in between.
        assertEquals(listOf(SocketState.START, SocketState.LOGIN_SUCCESS), listOf(seen.first(), seen.last()))
        assertTrue(socket.isConnect())

        socket.disConnectSocket()
        // Gives the close time to reach flowState before its current value is read.
        Thread.sleep(500)
        assertEquals(SocketState.CLOSED, socket.flowState.value)
        assertFalse(socket.isConnect())
    }

    @Test
    fun refusedTokenFailsAndADroppedConnectionIsRetried() {
        // "unknown" is no token the server issued, so login is refused.
        val refused = socketOf(alice, token = "unknown")
        refused.connectSocket()
        refused.await(SocketState.FAILURE)
        // A new attempt replaces the refused socket, which the server sees closed, as all are after a disconnect.
        refused.connectSocket()
        refused.await(SocketState.FAILURE)
        // Polls every 20 ms; exactly one open connection on the server means the first refused
        // socket was closed when the second attempt began.
        within { while (server.connections() != 1) delay(20) }
        refused.disConnectSocket()
        within { while (server.connections() != 0) delay(20) }

        // A second session of Alice makes the server drop the first; its retry loop logs in again.
        socket.loggedIn()
        val second = socketOf(alice).loggedIn()
        // The server drops Alice's first session once the second one logs in.
        socket.await(SocketState.FAILURE)
        second.disConnectSocket()
        socket.await(SocketState.LOGIN_SUCCESS)
    }

    @Test
    fun logoutOnTheServerEndsTheSessionWithLogOut() {
        socket.loggedIn()
        // A DELETE on the login endpoint, carrying Alice's token, ends her session on the server;
        // close releases the response.
        val request = Request.Builder().url("${server.apiUrl}/api/login_vndirect.json").delete()
            .header("TC-Token", alice.token).build()
        OkHttpClient().newCall(request).execute().close()
        socket.await(SocketState.LOG_OUT)
    }

    @Test
    fun aRequestWhileNotConnectedIsRefusedLocally() {
        // The socket is created here but never connected, so createGroup is refused without
        // reaching the server.
        val refused = within { socket.createGroup(alice.id, 2, listOf(bob.id), "Team", "") }
        assertEquals(ResultData.Failed<Group>(message = StringUtils.getString(R.string.common_error_connect)), refused)
    }

    @Test
    fun pushTokenIsRegisteredAndUnregisteredThroughBothClients() {
        // Firebase is set up for the test application before the lite client connects and
        // registers the device's token.
        FirebaseApp.initializeApp(app)
        // IOSocketLite, from the graph, registers the device's token once connected.
        val lite = component.ioSocketLite()
        val registered = CompletableDeferred<Boolean>()
        lite.connectSocket { registered.complete(it) }
        assertTrue(within { registered.await() })
        // The server now holds a push token for Alice.
        assertNotNull(alice.fcm)
        lite.disConnectSocket()

        socket.loggedIn()
        socket.registerFcm("token-1")
        // registerFcm takes no callback, so the server's copy is polled until it matches.
        within { while (alice.fcm != "token-1") delay(20) }
        val code = CompletableDeferred<Int>()
        val callback = object : CallbackResult<Int> {
            override fun callBackSuccess(result: Int) { code.complete(result) }
            // An error becomes an exception out of await, failing the assertion instead of leaving
            // it waiting.
            override fun callBackError(error: String?) { code.completeExceptionally(AssertionError(error)) }
        }
        assertEquals(0, within { socket.unregisterFcm(alice.id, "token-1", callback); code.await() })
        assertNull(alice.fcm)

        // In SDK mode the socket registers the device's token itself, once logged in.
        socket.disConnectSocket()
        socket.connectSocket(isSdk = true)
        // After the unregister Alice's token was null, so any token at all shows that the SDK-mode
        // socket registered one by itself.
        within { while (alice.fcm == null) delay(20) }
    }
}
