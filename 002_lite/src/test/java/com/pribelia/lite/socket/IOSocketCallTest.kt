/*
 * Drives two logged-in sockets, Alice's and Bob's, against the test's ChatServer and checks that
 * each call request one side sends shows up on the other side's flow or callback. Callback-style
 * requests become awaitable values through Result. Its await, like every other wait here, runs
 * inside within, so a reply that never comes fails the test after ten seconds instead of hanging.
 * Bob's socket gets its own NetAloEvent so SDK notifications can be read apart from the socket's
 * flows. Collectors on it are started before the request that triggers them.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.coroutine.NetAloEvent
import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.entity.socket.Call
import com.pribelia.lite.entity.socket.InviteGroupCall
import com.pribelia.lite.socket.request.AnswerCallRequest
import com.pribelia.lite.socket.request.CheckCallRequest
import com.pribelia.lite.socket.request.CreateGroupCallRequest
import com.pribelia.lite.socket.request.EventCallRequest
import com.pribelia.lite.socket.request.GroupCallStatusRequest
import com.pribelia.lite.socket.request.IceCandidateRequest
import com.pribelia.lite.socket.request.IceSdpRequest
import com.pribelia.lite.socket.request.InviteGroupCallRequest
import com.pribelia.lite.socket.request.JoinGroupCallRequest
import com.pribelia.lite.socket.request.LeaveGroupCallRequest
import com.pribelia.lite.socket.request.PingGroupCallRequest
import com.pribelia.lite.socket.request.StopCallRequest
import com.pribelia.lite.socket.response.JoinGroupCallResponse
import com.pribelia.lite.util.CallbackResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** One-to-one call signalling and group calls between two connected users. */
@RunWith(RobolectricTestRunner::class)
class IOSocketCallTest : SocketTestBase() {

    /**
     * Passed to Bob's socket so his SDK notifications, such as NOTIFICATION_STOP_CALL or an
     * InviteGroupCall, land in an event stream the tests can collect.
     */
    private val bobEvents = NetAloEvent()

    /** A callback whose outcome [await] returns; an error completes it with null. */
    private class Result<T> : CallbackResult<T> {
        // Nullable so that an error can complete it too; complete only takes effect once, so a
        // later callback is ignored.
        val done = CompletableDeferred<T?>()
        override fun callBackSuccess(result: T) { done.complete(result) }
        override fun callBackError(error: String?) { done.complete(null) }
    }

    private fun <T> Result<T>.await() = within { done.await() }

    @Test
    fun oneToOneCallOfferAnswerIceAndStop() {
        socket.loggedIn()
        val bobSocket = socketOf(bob, bobEvents).loggedIn()
        // data() casts to Success, so a refused group creation fails here with a
        // ClassCastException.
        val gid = within { socket.createGroup(alice.id, 3, listOf(bob.id), "", "") }.data().groupId
        val refused = CompletableDeferred<Unit>()
        // Group 999 was never created, so the server refuses the call and callFail must fire;
        // within fails the test if it never does.
        socket.createCall(alice.id, 999, listOf(bob.id), 1, callFail = { refused.complete(Unit) })
        within { refused.await() }

        val created = CompletableDeferred<Call>()
        socket.createCall(alice.id, gid, listOf(bob.id), 1, callSuccess = { created.complete(it) })
        val callId = within { created.await() }.callId
        // Bob's start-call flow can carry failures too, so only a Success is taken, and its call
        // id must match the one Alice got.
        assertEquals(callId, within { bobSocket.flowStartCall.filterIsInstance<ResultData.Success<Call>>().first() }.data.callId)

        // Offer and answer follow the SDP order: Alice's offer reaches Bob, Bob answers the call,
        // and then he sends his own description back.
        socket.sendIceSdp(IceSdpRequest(callId, gid, "offer", "sdp-offer"))
        assertEquals("sdp-offer", within { bobSocket.flowIceSdp.filterNotNull().first() }.sdp)
        bobSocket.sendAnswerCall(AnswerCallRequest(callId, gid))
        // The answer names who answered, as Bob's id in string form.
        assertEquals(bob.id.toString(), within { socket.flowAnswerCall.filterNotNull().first() }.uin)
        bobSocket.sendIceSdp(IceSdpRequest(callId, gid, "answer", "sdp-answer"))
        assertEquals("sdp-answer", within { socket.flowIceSdp.filterNotNull().first() }.sdp)
        socket.sendIceCandidate(IceCandidateRequest(callId, gid, "0", 0, "candidate-1"))
        assertEquals("candidate-1", within { bobSocket.flowIceCandidate.filterNotNull().first() }.candidate)
        // The event type sent here, 2, is what checkCall reports next as the call's status.
        socket.sendEventCall(EventCallRequest(callId, gid, 2))
        assertEquals(2, within { bobSocket.flowEvent.filterNotNull().first() }.type)
        val status = Result<Int>().also { socket.checkCall(CheckCallRequest(callId), it) }
        assertEquals(2, status.await())

        // Started with Dispatchers.Unconfined, so collection begins at once on this thread, before
        // stopCall sends anything, and the notification cannot arrive before a collector exists.
        val stop = CoroutineScope(Dispatchers.Unconfined).async { bobEvents.events.first { it == "NOTIFICATION_STOP_CALL" } }
        socket.stopCall(StopCallRequest(callId, gid))
        assertEquals(callId, within { bobSocket.flowStopCall.filterNotNull().first() }.callId)
        // Confirms that the stop also reached Bob's SDK event stream, not only his flowStopCall.
        within { stop.await() }
    }

    @Test
    fun groupCallCreateInviteJoinAndLeave() {
        socket.loggedIn()
        val bobSocket = socketOf(bob, bobEvents).loggedIn()
        val gid = within { socket.createGroup(alice.id, 2, listOf(bob.id), "Team", "") }.data().groupId
        // Collects before the group call is created, for the same reason as the stop collector in
        // the test above.
        val invited = CoroutineScope(Dispatchers.Unconfined).async { bobEvents.events.first { it is InviteGroupCall } }
        val call = within { socket.createGroupCall(CreateGroupCallRequest(gid, 1, listOf(bob.id))) }!!
        assertEquals(call.groupCallId, within { bobSocket.flowInviteGroupCall.filterNotNull().first() }.groupCallId)
        within { invited.await() }

        // Alice is in the call from creating it, so the join reply lists Alice's id and then
        // Bob's, as strings.
        val joined = Result<JoinGroupCallResponse>().also { bobSocket.joinGroupCall(JoinGroupCallRequest(call.groupCallId, gid), it) }
        assertEquals(listOf(alice.id, bob.id).map { it.toString() }, joined.await()?.groupCall?.joinedIds)
        assertTrue(within { socket.flowJoinGroupCall.filterNotNull().first() }.listJoinedId!!.contains(bob.id.toString()))
        // While both users are in the call its status is true; after both have left, the same
        // check gives false.
        assertEquals(true, Result<Boolean>().also { socket.checkGroupCallStatus(GroupCallStatusRequest(call.groupCallId), it) }.await())
        assertTrue(within { bobSocket.pingGroupCall(PingGroupCallRequest(call.groupCallId)) })
        assertTrue(within { socket.inviteGroupCall(InviteGroupCallRequest(call.groupCallId, gid, listOf(bob.id))) })

        // Bob leaves first and Alice second; once both have gone, Bob, though he already left,
        // still receives the stop of the group call.
        assertTrue(within { bobSocket.leaveGroupCall(LeaveGroupCallRequest(call.groupCallId, gid)) })
        assertTrue(within { socket.leaveGroupCall(LeaveGroupCallRequest(call.groupCallId, gid)) })
        assertEquals(call.groupCallId, within { bobSocket.flowStopGroupCall.filterNotNull().first() }.groupCallId)
        assertEquals(false, Result<Boolean>().also { socket.checkGroupCallStatus(GroupCallStatusRequest(call.groupCallId), it) }.await())
        // Joining an ended call reaches callBackError, which Result turns into null.
        assertTrue(Result<JoinGroupCallResponse>().also { bobSocket.joinGroupCall(JoinGroupCallRequest(call.groupCallId, gid), it) }.await() == null)
    }
}
