/*
 * Runs one call between two logged-in users. Alice creates a group and a call, and bob receives
 * the call on flowStartCall, starts an IncomeService and answers. Only after that answer does
 * alice's OutcomeService make the offer. Each Side passes its local descriptions and candidates to
 * its socket. The started extension feeds the peer's descriptions, candidates and stop from that
 * socket into the service. Progress is read from the Side's CompletableDeferreds, and the shared
 * ui scope is cancelled after each test.
 */
package com.pribelia.lite.webRTC

import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.entity.socket.Call
import com.pribelia.lite.socket.IOSocket
import com.pribelia.lite.socket.SocketTestBase
import com.pribelia.lite.socket.request.AnswerCallRequest
import com.pribelia.lite.socket.request.IceCandidateRequest
import com.pribelia.lite.socket.request.IceSdpRequest
import com.pribelia.lite.socket.request.StopCallRequest
import com.pribelia.lite.webRTC.common.PeerConnectionClient
import com.pribelia.lite.webRTC.service.RtcService
import com.pribelia.lite.webRTC.service.income.IncomeService
import com.pribelia.lite.webRTC.service.outcome.OutcomeService
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription
import org.webrtc.SurfaceViewRenderer

/**
 * Call media: the outgoing and incoming services of two users on the WebRTC stand-in, with
 * the test doing the absent call UI's part: sending what the services report, feeding them what
 * the socket brings.
 */
@RunWith(RobolectricTestRunner::class)
class CallMediaTest : SocketTestBase() {
    /**
     * Unconfined runs each launched collector in the calling thread up to its first suspension. So
     * the socket flows are already collected when started returns, before any offer is sent.
     */
    private val ui = CoroutineScope(Dispatchers.Unconfined)

    /** One side's call UI: sends its descriptions and candidates for call [callId] of group [gid]. */
    private class Side(val socket: IOSocket, val callId: String?, val gid: Long) : PeerConnectionClient.PeerConnectionEvents {
        val connected = CompletableDeferred<Unit>()
        val closed = CompletableDeferred<Unit>()

        override fun onLocalDescription(sdp: SessionDescription) =
            socket.sendIceSdp(IceSdpRequest(callId, gid, sdp.type.canonicalForm(), sdp.description))

        override fun onIceCandidate(candidate: IceCandidate) =
            socket.sendIceCandidate(IceCandidateRequest(callId, gid, candidate.sdpMid, candidate.sdpMLineIndex, candidate.sdp))

        override fun onConnected() { connected.complete(Unit) }
        override fun onDisconnected() = Unit
        override fun onPeerConnectionClosed() { closed.complete(Unit) }
        // An error fails connected, so the test's await throws with the description.
        override fun onPeerConnectionError(description: String) { connected.completeExceptionally(AssertionError(description)) }
    }

    /** Starts [this] service as the UI does and feeds it the socket's descriptions, candidates and stop. */
    private fun <S : RtcService> S.started(side: Side) = apply {
        // The server is set up before initView hands the side its event callbacks.
        initServer()
        initView(SurfaceViewRenderer(app), SurfaceViewRenderer(app), false, false, side)
        ui.launch {
            side.socket.flowIceSdp.filterNotNull().collect {
                setRemoteDescription(SessionDescription(SessionDescription.Type.fromCanonicalForm(it.type!!), it.sdp!!))
                // Only the incoming side answers a remote description. For the outgoing side, the
                // received description is bob's answer.
                if (this@started is IncomeService) createAnswer()
            }
        }
        ui.launch { side.socket.flowIceCandidate.filterNotNull().collect { addRemoteIceCandidate(IceCandidate(it.sdpMid!!, it.sdpMLineIndex!!, it.candidate!!)) } }
        // A stop arriving on the socket calls stopCall on the service; the test then waits for
        // that side's closed.
        ui.launch { side.socket.flowStopCall.filterNotNull().collect { stopCall() } }
    }

    @After
    fun stopUi() = ui.cancel()

    @Test
    fun callConnectsBothSidesAndEndsOnBoth() {
        socket.loggedIn()
        val bobSocket = socketOf(bob).loggedIn()
        // The group holds bob so that the call can be made to him.
        val gid = within { socket.createGroup(alice.id, 3, listOf(bob.id), "", "") }.data().groupId
        val created = CompletableDeferred<Call>()
        socket.createCall(alice.id, gid, listOf(bob.id), 1, callSuccess = { created.complete(it) })
        val callId = within { created.await() }.callId
        val alice = Side(socket, callId, gid)
        // Alice's service is running before bob learns of the call.
        val outgoing = OutcomeService.newInstance().started(alice)

        // flowStartCall can carry other results; the first Success is taken.
        val call = within { bobSocket.flowStartCall.filterIsInstance<ResultData.Success<Call>>().first() }.data
        val bob = Side(bobSocket, call.callId, gid)
        IncomeService.newInstance().started(bob)
        bobSocket.sendAnswerCall(AnswerCallRequest(call.callId, gid))
        // Alice waits for bob's answer, so bob's service is already collecting when the offer
        // arrives.
        within { socket.flowAnswerCall.filterNotNull().first() }
        // The offer goes out through onLocalDescription and sendIceSdp to bob's flowIceSdp. Bob
        // sets it and answers back the same way.
        outgoing.createOffer()
        within { alice.connected.await() }
        within { bob.connected.await() }

        socket.stopCall(StopCallRequest(callId, gid))
        // Alice closes her own service directly, while bob's closes through his flowStopCall
        // collector.
        outgoing.stopCall()
        within { alice.closed.await() }
        within { bob.closed.await() }
        assertEquals(3, bobSocket.flowStopCall.value?.status)
    }
}
