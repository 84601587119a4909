package com.pribelia.lite.socket

import android.app.Application
import android.content.Context
import com.pribelia.base.chat.coroutine.NetAloEvent
import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.DaggerTestComponent
import com.pribelia.lite.config.EndPoint
import com.pribelia.lite.define.SocketState
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.hilt.data.DataModule
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.mapper.AttachmentCall_SK_DB_Mapper
import com.pribelia.server.ChatServer
import com.pribelia.server.User
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.robolectric.RuntimeEnvironment

/**
 * A chat server stand-in with Alice and Bob. Alice's IOSocket comes from the Dagger graph; other
 * users' sockets are built by hand over their own preferences file, as a caller could.
 */
abstract class SocketTestBase {
    protected val server = ChatServer().start()
    protected val alice = server.createUser("Alice", "+84901", "pw")
    protected val bob = server.createUser("Bob", "+84902", "pw")
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected val serializer = DataModule.providesJsonSerializer()
    private val opened = mutableListOf<IOSocket>()

    /** The graph, signed in as Alice; the URLs are set first, as the providers read them. */
    protected val component by lazy {
        EndPoint.URL_API = server.apiUrl
        EndPoint.URL_SOCKET = server.socketUrl
        DaggerTestComponent.factory().create(app)
            .also { it.preferencesHelperImpl().user = NeUser(id = alice.id, token = alice.token) }
    }

    /** Alice's socket from the graph. */
    protected val socket: IOSocket by lazy { component.ioSocket().also { opened += it } }

    /** Preferences of [user] holding [token], in a file of their own. */
    protected fun prefsOf(user: User, token: String = user.token) =
        PreferencesHelperImpl(app.getSharedPreferences("user${user.id}", Context.MODE_PRIVATE), serializer)
            .apply { this.user = NeUser(id = user.id, token = token) }

    /** An IOSocket of [user] built by hand; its SDK events go to [events]. */
    protected fun socketOf(user: User, events: NetAloEvent = NetAloEvent(), token: String = user.token) =
        IOSocket(server.socketUrl, OkHttpClient(), serializer, prefsOf(user, token), events, AttachmentCall_SK_DB_Mapper())
            .also { opened += it }

    /** Connects and waits for the server's login. */
    protected fun IOSocket.loggedIn(): IOSocket = apply {
        connectSocket()
        await(SocketState.LOGIN_SUCCESS)
    }

    protected fun IOSocket.await(state: SocketState) = within { flowState.first { it == state } }

    /** The data of a successful result. */
    protected fun <T> ResultData<T>?.data(): T = (this as ResultData.Success<T>).data

    /** Runs [block], failing after ten seconds. */
    protected fun <T> within(block: suspend () -> T): T = runBlocking { withTimeout(10_000) { block() } }

    @After
    fun closeAll() {
        opened.forEach { it.disConnectSocket() }
        server.close()
    }
}
