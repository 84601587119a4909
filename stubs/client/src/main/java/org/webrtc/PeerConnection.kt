/*
 * Stands in for WebRTC's org.webrtc.PeerConnection and its signalling types (SessionDescription,
 * IceCandidate, SdpObserver, RtpTransceiver, RtpReceiver): the native media engine and its network
 * cannot run here. A connection writes its offer or answer from its own tracks, takes the remote
 * description, hands out one host candidate per media line on 127.0.0.1, and is connected once
 * both descriptions are set and a remote candidate has come.
 */
package org.webrtc

import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

/** One side of a call. Observer callbacks come on the calling thread. */
class PeerConnection internal constructor(private val observer: Observer) {

    /** A STUN or TURN server. */
    class IceServer private constructor(val urls: List<String>, val username: String, val password: String) {
        class Builder internal constructor(private val urls: List<String>) {
            private var username = ""
            private var password = ""

            fun setUsername(username: String) = apply { this.username = username }

            fun setPassword(password: String) = apply { this.password = password }

            fun createIceServer() = IceServer(urls, username, password)
        }

        companion object {
            @JvmStatic
            fun builder(uri: String) = Builder(listOf(uri))
        }
    }

    /** Settings of a connection. */
    class RTCConfiguration(val iceServers: List<IceServer>)

    enum class IceConnectionState { NEW, CONNECTED, DISCONNECTED, CLOSED }

    /** Told of local candidates and of the connection's state. */
    interface Observer {
        fun onIceCandidate(candidate: IceCandidate)

        fun onIceConnectionChange(newState: IceConnectionState)
    }

    private val lines = mutableListOf<RtpTransceiver>()
    private var localDescription: SessionDescription? = null
    private var remoteDescription: SessionDescription? = null
    private val remoteCandidates = mutableListOf<IceCandidate>()
    private var ufrag = newUfrag()
    private var gatheredUfrag: String? = null
    private val sessionId = UUID.randomUUID().mostSignificantBits and Long.MAX_VALUE
    private var version = 0
    private var state = IceConnectionState.NEW

    /** The media lines, in the order of the descriptions. */
    val transceivers: List<RtpTransceiver>
        get() = lines.toList()

    /** Sends [track]: on a line of its kind that the remote offer opened, else on a new line. */
    fun addTrack(track: MediaStreamTrack, streamIds: List<String>) {
        val line = lines.firstOrNull { it.kind == track.kind() && it.sender == null } ?: RtpTransceiver(track.kind()).also { lines += it }
        line.sender = track
    }

    /** Offers every line; a line gets its mid here. */
    fun createOffer(observer: SdpObserver, constraints: MediaConstraints) {
        lines.forEachIndexed { i, line -> if (line.mid == null) line.mid = i.toString() }
        observer.onCreateSuccess(SessionDescription(SessionDescription.Type.OFFER, describe(lines)))
    }

    /** Answers the remote offer line by line. */
    fun createAnswer(observer: SdpObserver, constraints: MediaConstraints) {
        val offer = remoteDescription?.takeIf { it.type == SessionDescription.Type.OFFER }
            ?: return observer.onCreateFailure("No remote offer to answer")
        val answered = sections(offer).map { (_, mid) -> lines.first { it.mid == mid } }
        observer.onCreateSuccess(SessionDescription(SessionDescription.Type.ANSWER, describe(answered)))
    }

    /** Sets [sdp]; the first description of each ICE session hands out its candidates. */
    fun setLocalDescription(observer: SdpObserver, sdp: SessionDescription) {
        localDescription = sdp
        observer.onSetSuccess()
        if (gatheredUfrag != ufrag) {
            gatheredUfrag = ufrag
            sections(sdp).forEachIndexed { i, (_, mid) ->
                val port = ports.getAndIncrement()
                this.observer.onIceCandidate(IceCandidate(mid, i, "candidate:${i + 1} 1 udp 2122260223 127.0.0.1 $port typ host ufrag $ufrag"))
            }
        }
        updateState()
    }

    /** Sets [sdp]; the lines of a remote offer join the local lines of their kind or open new ones. */
    fun setRemoteDescription(observer: SdpObserver, sdp: SessionDescription) {
        if (sdp.type == SessionDescription.Type.ANSWER && localDescription?.type != SessionDescription.Type.OFFER) {
            return observer.onSetFailure("No local offer for this answer")
        }
        if (sdp.type == SessionDescription.Type.OFFER) {
            // A new remote ICE session (an ICE restart) starts a new local one.
            val before = remoteDescription?.let(::ufragOf)
            if (before != null && before != ufragOf(sdp)) ufrag = newUfrag()
            sections(sdp).forEach { (kind, mid) ->
                if (lines.none { it.mid == mid }) {
                    val line = lines.firstOrNull { it.kind == kind && it.mid == null } ?: RtpTransceiver(kind).also { lines += it }
                    line.mid = mid
                }
            }
        }
        remoteDescription = sdp
        observer.onSetSuccess()
        updateState()
    }

    /** Takes a remote candidate of a line of the remote description; false without one. */
    fun addIceCandidate(candidate: IceCandidate): Boolean {
        val remote = remoteDescription ?: return false
        if (sections(remote).none { it.second == candidate.sdpMid }) return false
        remoteCandidates += candidate
        updateState()
        return true
    }

    fun removeIceCandidates(candidates: Array<IceCandidate>): Boolean {
        remoteCandidates.removeAll(candidates.toSet())
        updateState()
        return true
    }

    /** The next offer starts a new ICE session. */
    fun restartIce() {
        ufrag = newUfrag()
    }

    fun dispose() {
        lines.clear()
        setState(IceConnectionState.CLOSED)
    }

    private fun updateState() {
        if (state == IceConnectionState.CLOSED) return
        val up = localDescription != null && remoteDescription != null && remoteCandidates.isNotEmpty()
        setState(if (up) IceConnectionState.CONNECTED else if (state == IceConnectionState.CONNECTED) IceConnectionState.DISCONNECTED else state)
    }

    private fun setState(next: IceConnectionState) {
        if (next == state) return
        state = next
        observer.onIceConnectionChange(next)
    }

    /** The SDP of [lines]: each line's kind, mid, direction and codec. */
    private fun describe(lines: List<RtpTransceiver>) = buildString {
        append("v=0\r\no=- $sessionId ${version++} IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=ice-ufrag:$ufrag\r\n")
        for (line in lines) {
            val codec = if (line.kind == AUDIO) "111 opus/48000/2" else "96 VP8/90000"
            append("m=${line.kind} 9 UDP/TLS/RTP/SAVPF ${codec.substringBefore(' ')}\r\na=mid:${line.mid}\r\n")
            append(if (line.sender != null) "a=sendrecv\r\n" else "a=recvonly\r\n")
            append("a=rtpmap:$codec\r\n")
        }
    }

    private companion object {
        val ports = AtomicInteger(50000)

        fun newUfrag() = UUID.randomUUID().toString().take(8)

        fun ufragOf(sdp: SessionDescription) = sdp.description.lineSequence().first { it.startsWith("a=ice-ufrag:") }.substring(12)

        /** The (kind, mid) of each media line of [sdp]. */
        fun sections(sdp: SessionDescription): List<Pair<String, String>> {
            var kind = ""
            return sdp.description.lineSequence().mapNotNull { line ->
                if (line.startsWith("m=")) kind = line.substring(2).substringBefore(' ')
                if (line.startsWith("a=mid:")) kind to line.substring(6).trim() else null
            }.toList()
        }
    }
}

/** An offer or answer. */
class SessionDescription(val type: Type, val description: String) {
    enum class Type {
        OFFER, ANSWER;

        fun canonicalForm() = name.lowercase()

        companion object {
            @JvmStatic
            fun fromCanonicalForm(canonical: String) = valueOf(canonical.uppercase())
        }
    }
}

/** A network address of one media line, as an SDP candidate line. */
data class IceCandidate(val sdpMid: String, val sdpMLineIndex: Int, val sdp: String)

/** Told how creating or setting a description ended. */
interface SdpObserver {
    fun onCreateSuccess(sdp: SessionDescription)

    fun onSetSuccess()

    fun onCreateFailure(error: String)

    fun onSetFailure(error: String)
}

/** One media line: what it sends and what it receives. */
class RtpTransceiver internal constructor(internal val kind: String) {
    internal var mid: String? = null
    internal var sender: MediaStreamTrack? = null
    val receiver = RtpReceiver(if (kind == AUDIO) AudioTrack("remote-audio") else VideoTrack("remote-video"))
}

/** Receives the remote track of a line. */
class RtpReceiver internal constructor(private val track: MediaStreamTrack) {
    fun track(): MediaStreamTrack? = track
}
