package com.pribelia.lite.webRTC.common

import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

/** The signalling side of a call; the signalling itself goes over the chat socket. */
object AppRTCClient {
    /**
     * What a peer connection needs from the signalling: the ICE servers and whether this side
     * makes the offer ([initiator]). The other fields name a signalling server and an offer or
     * candidates already known; calls over the chat socket leave them empty.
     */
    class SignalingParameters(
        val iceServers: List<PeerConnection.IceServer>,
        val initiator: Boolean,
        val clientId: String,
        val wssUrl: String,
        val wssPostUrl: String,
        val offerSdp: SessionDescription?,
        val iceCandidates: List<IceCandidate>?
    )
}
