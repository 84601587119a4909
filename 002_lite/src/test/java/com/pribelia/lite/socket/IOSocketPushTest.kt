/*
 * Checks that each push from the server lands on the matching flow of Bob's socket while Alice
 * acts. The pushes cover a new group, a message with its receipt, edit and deletion, a rename,
 * being added to another group and that group's deletion, a call event, and online statuses. Bob's
 * socket is built lazily with its own NetAloEvent, so SDK notifications can be read apart from the
 * flows.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.coroutine.NetAloEvent
import com.pribelia.lite.entity.socket.EventType
import com.pribelia.lite.socket.request.CreateMessageRequest
import com.pribelia.lite.socket.request.DeleteMessageRequest
import com.pribelia.lite.socket.request.EventRequest
import com.pribelia.lite.socket.request.GroupRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IOSocketPushTest : SocketTestBase() {

    private val bobEvents = NetAloEvent()
    /**
     * Built on first use; the test logs it in only after Alice.
     */
    private val bobSocket by lazy { socketOf(bob, bobEvents) }

    @Test
    fun eachPushReachesItsFlow() {
        socket.loggedIn()
        bobSocket.loggedIn()
        val group = within { socket.createGroup(alice.id, 2, listOf(bob.id), "Team", "") }.data()
        assertEquals(group.groupId, within { bobSocket.flowCreateGroup.filterNotNull().first() }.groupId)

        // An incoming message is answered with status 2 ("received"), which the sender learns.
        val gid = group.groupId.toString()
        val sent = within { socket.createMessage(CreateMessageRequest(gid, type = 0, message = "hi")) }.data()
        assertEquals("hi", within { bobSocket.flowMessage.filterNotNull().first() }.message)
        // Bob's receipt reaches Alice as an update whose receivedUins include Bob; orEmpty covers
        // an update that lacks the list.
        within { socket.flowUpdateMessage.filterNotNull().first { bob.id in it.receivedUins.orEmpty() } }

        // Called without a callback, so the edit is checked only through Bob's flow.
        socket.updateMessage(gid, sent.messageId, "hello", 0)
        within { bobSocket.flowUpdateMessage.filterNotNull().first { it.message == "hello" } }
        // forAll removes the message for Bob as well, who is told its id.
        within { socket.deleteMessage(DeleteMessageRequest(gid, listOf(sent.messageId!!), forAll = true)) }
        assertEquals(sent.messageId, within { bobSocket.flowDeleteMessage.filterNotNull().first() }.messageId)

        within { socket.updateGroup(group.groupId, "Team 2", null, null, null, background = null) }
        assertEquals("Team 2", within { bobSocket.flowUpdateGroup.events.first() }.name)

        val other = within { socket.createGroup(alice.id, 2, emptyList(), "Other", "") }.data()
        // Bob is pushed into a group he was not in, and it reaches him as a group.
        within { socket.updateGroup(other.groupId, null, null, null, null, push = listOf(bob.id), background = null) }
        assertEquals(other.groupId, within { bobSocket.flowGroup.filterNotNull().first() }.groupId)
        within { socket.deleteGroup(GroupRequest(other.groupId)) }
        // The deletion arrives as the group id itself.
        assertEquals(other.groupId, within { bobSocket.flowDeleteGroup.filterNotNull().first() })

        // Collects before the event is sent, so the notification cannot be missed.
        val stop = CoroutineScope(Dispatchers.Unconfined).async { bobEvents.events.first { it == "NOTIFICATION_STOP_CALL" } }
        socket.sendEvent(EventRequest(group.groupId, EventType.EVENT_TYPE_CALL_CONNECTING.value))
        // The event names Alice as its sender, and a NOTIFICATION_STOP_CALL also reaches Bob's SDK
        // events.
        assertEquals(alice.id.toString(), within { bobSocket.flowEvent.filterNotNull().first() }.senderUin)
        within { stop.await() }

        // Statuses come one by one while connected and as a list at login.
        bobSocket.disConnectSocket()
        // Once Bob is gone, Alice receives his status as 0.
        within { socket.flowUserStatus.events.first { l -> l.any { it.uin == bob.id.toString() && it.onlineStatus == 0L } } }
        val again = socketOf(bob).loggedIn()
        // A new socket for Bob receives the statuses as a list at login, with Alice at 1, since
        // she is still connected.
        val atLogin = within { again.flowUserStatus.events.first() }
        assertTrue(atLogin.any { it.uin == alice.id.toString() && it.onlineStatus == 1L })
    }
}
