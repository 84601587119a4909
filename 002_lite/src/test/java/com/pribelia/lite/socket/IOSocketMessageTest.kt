/*
 * Sends, edits, deletes and pins messages between Alice and Bob, runs a secret chat from start to
 * deletion, and shares a live location. It checks both the server's replies and what reaches the
 * other side's flows. The send helper wraps createMessage for either socket. update turns the
 * callback of updateMessage into a plain Boolean, so a refusal shows up as false and an error
 * fails the test. Pushes are read from the flows with first, each wait bounded by within.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.socket.request.AcceptSecretMessageRequest
import com.pribelia.lite.socket.request.BlockUserRequest
import com.pribelia.lite.socket.request.CreateMessageRequest
import com.pribelia.lite.socket.request.DeleteMessageRequest
import com.pribelia.lite.socket.request.DeleteSecretMessageRequest
import com.pribelia.lite.socket.request.ListMessageRequest
import com.pribelia.lite.socket.request.ListPinMessageRequest
import com.pribelia.lite.socket.request.PinMessageRequest
import com.pribelia.lite.socket.request.StartLiveLocationRequest
import com.pribelia.lite.socket.request.StartSecretMessageRequest
import com.pribelia.lite.socket.request.StopLiveLocationRequest
import com.pribelia.lite.socket.request.UnPinAllMessageRequest
import com.pribelia.lite.socket.request.UpdateLiveLocationRequest
import com.pribelia.lite.util.CallbackResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sending, updating, deleting and pinning messages, live locations, and starting, accepting and deleting a secret chat. */
@RunWith(RobolectricTestRunner::class)
class IOSocketMessageTest : SocketTestBase() {

    /**
     * Sends a type-0 message; the group id is passed as a string.
     */
    private fun send(socket: IOSocket, groupId: Long, text: String, encrypted: Boolean = false) =
        within { socket.createMessage(CreateMessageRequest(groupId.toString(), 0, text, encrypted = encrypted)) }

    /** Updates a message and returns what the server said. */
    private fun update(socket: IOSocket, groupId: Long, messageId: String?, text: String): Boolean {
        val done = CompletableDeferred<Boolean>()
        socket.updateMessage(groupId.toString(), messageId, text, 0, object : CallbackResult<Boolean> {
            override fun callBackSuccess(result: Boolean) { done.complete(result) }
            // An error is turned into an exception out of await, so only a true or false answer
            // gets back to the caller.
            override fun callBackError(error: String?) { done.completeExceptionally(AssertionError(error)) }
        })
        return within { done.await() }
    }

    @Test
    fun sendEditDeletePinAndList() {
        socket.loggedIn()
        val bobSocket = socketOf(bob).loggedIn()
        val gid = within { socket.createGroup(alice.id, 3, listOf(bob.id), "", "") }.data().groupId
        val first = send(socket, gid, "one").data()
        val second = send(socket, gid, "two").data()
        // The list comes newest first, with the second argument null and a limit of 20, so the
        // later "two" precedes "one".
        assertEquals(listOf("two", "one"), within { socket.getListMessage(ListMessageRequest(gid, null, 20)) }!!.map { it.message })

        assertTrue(update(socket, gid, first.messageId, "one!"))
        // Bob may not edit Alice's message; the server answers false rather than with an error.
        assertEquals(false, update(bobSocket, gid, first.messageId, "mine"))
        assertEquals(ResultData.Success(true), within { socket.deleteMessage(DeleteMessageRequest(gid.toString(), listOf(first.messageId!!))) })
        // An id that the group does not hold is answered with Success(false).
        assertEquals(ResultData.Success(false), within { socket.deleteMessage(DeleteMessageRequest(gid.toString(), listOf("999"))) })

        val pin = PinMessageRequest(gid, second.messageId!!)
        assertEquals(ResultData.Success(true), within { socket.pinMessage(pin) })
        // Only the second message is pinned, so the list holds just its id.
        assertEquals(listOf(second.messageId), within { socket.listPinnedMessage(ListPinMessageRequest(gid)) }!!.map { it.messageId })
        assertEquals(ResultData.Success(true), within { socket.unPinMessage(pin) })
        // Pinning again after the unpin succeeds, and unPinAll then empties the list.
        assertEquals(ResultData.Success(true), within { socket.pinMessage(pin) })
        assertEquals(ResultData.Success(true), within { socket.unPinAllMessage(UnPinAllMessageRequest(gid)) })
        assertTrue(within { socket.listPinnedMessage(ListPinMessageRequest(gid)) }!!.isEmpty())

        // A blocked partner's message is refused.
        within { bobSocket.blockUser(BlockUserRequest(gid, listOf(alice.id))) }
        // After Bob blocks Alice in their group, her next message is refused with a Failed built
        // without arguments.
        assertEquals(ResultData.Failed<Message>(), send(socket, gid, "three"))
    }

    @Test
    fun secretChatStartsIsAcceptedAndDeleted() {
        socket.loggedIn()
        val bobSocket = socketOf(bob).loggedIn()
        // Alice starts the chat with Bob's id and her own strings; data() insists on success, and
        // the chat's group is of type 1.
        val secret = within { socket.startSecretChat(StartSecretMessageRequest(bob.id, "d1", "ik", "bk", "otk")) }.data()
        assertEquals(1, secret.groupType)
        // Bob is told of the new chat, with Alice named as its sender.
        assertEquals(alice.id, within { bobSocket.flowStartSecretChat.events.first() }.uin)
        // An encrypted message waits (code 13) until the partner accepted.
        assertEquals(ResultData.Failed<Message>(13), send(socket, secret.groupId, "x", encrypted = true))

        // Bob's accept carries his own strings, which reach Alice, so the identity key she sees is
        // "ik2".
        within { bobSocket.acceptSecretChat(AcceptSecretMessageRequest(secret.groupId, "d2", "ik2", "bk2", "otk2")) }.data()
        assertEquals("ik2", within { socket.flowAcceptSecretChat.events.first() }.identity_key)
        // After the accept, the same encrypted message is delivered.
        assertTrue(send(socket, secret.groupId, "x", encrypted = true) is ResultData.Success)

        assertEquals(ResultData.Success(true), within { socket.deleteSecretChat(DeleteSecretMessageRequest(secret.groupId)) })
        // The delete reaches Bob with the group id; a second delete of the chat that is gone comes
        // back as Failed.
        assertEquals(secret.groupId, within { bobSocket.flowDeleteSecretChat.events.first() }.groupId)
        assertTrue(within { socket.deleteSecretChat(DeleteSecretMessageRequest(secret.groupId)) } is ResultData.Failed)
    }

    @Test
    fun liveLocationStartsMovesAndStops() {
        socket.loggedIn()
        val bobSocket = socketOf(bob).loggedIn()
        val gid = within { socket.createGroup(alice.id, 2, listOf(bob.id), "Team", "") }.data().groupId
        // Coordinates 10.0 and 106.0 with a duration of 600; the reply is the message that carries
        // the share.
        val started = within { socket.startLiveLocation(StartLiveLocationRequest(gid, 10.0, 106.0, 600)) }.data()
        assertEquals(15, started.type)
        val id = started.messageId!!
        // Mapped as the library maps it, the share carries its status and times.
        fun live(m: Message) = component.messageDbUiMapper().mapFromEntity(component.messageSkDbMapper().mapToEntity(m)).attachment?.liveLocation!!
        val shared = live(started)
        assertEquals(0, shared.statusLiveLocation)
        // The end time is the start time plus the duration: a start of T gives T + 600.
        assertEquals(shared.startTimeLocation!! + 600, shared.endTimeLocation)

        // Each move reaches Bob as a message whose attachments JSON holds the new latitude.
        socket.updateLiveLocation(UpdateLiveLocationRequest(gid, id, 10.5, 106.0))
        assertEquals(10.5, JSONObject(within { bobSocket.flowMessageLiveLocation.events.first() }.attachments!!).getDouble("latitude"), 0.0)
        // The multi-update takes a list of such updates, here just one, and Bob sees 11.0 in the
        // same way.
        socket.updateMultiLiveLocation(listOf(UpdateLiveLocationRequest(gid, id, 11.0, 106.0)))
        assertEquals(11.0, JSONObject(within { bobSocket.flowMessageLiveLocation.events.first() }.attachments!!).getDouble("latitude"), 0.0)

        val stopped = within { socket.stopLiveLocation(StopLiveLocationRequest(gid, id)) }.data()
        // Stopping changes the mapped share's status from 0 to 2.
        assertEquals(2, live(stopped).statusLiveLocation)
        // Alice's own socket also receives the stopped message on its live-location flow.
        assertEquals(id, within { socket.flowMessageLiveLocation.events.first() }.messageId)
        // An id that names no share cannot be stopped.
        assertTrue(within { socket.stopLiveLocation(StopLiveLocationRequest(gid, "999")) } is ResultData.Failed)
    }
}
