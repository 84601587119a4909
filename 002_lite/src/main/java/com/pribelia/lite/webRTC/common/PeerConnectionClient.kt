package com.pribelia.lite.webRTC.common

import android.content.Context
import com.pribelia.base.chat.logger.Logger
import com.pribelia.lite.webRTC.common.callback.SwitchCameraCallback
import org.webrtc.AudioSource
import org.webrtc.AudioTrack
import org.webrtc.CameraVideoCapturer
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoSink
import org.webrtc.VideoSource
import org.webrtc.VideoTrack

/**
 * The peer connection of a one-to-one call and its local media. What it makes for the other side
 * (its offer or answer, its ICE candidates) goes to [events] for the caller to send; what the other
 * side sends comes back through [setRemoteDescription] and [addRemoteIceCandidate].
 */
class PeerConnectionClient(
    private val context: Context,
    private val eglBase: EglBase,
    private val params: PeerConnectionParameters,
    private val events: PeerConnectionEvents
) {
    /**
     * Settings of a call's media, passed in this order by the services. This client reads the
     * capture size and rate; the rest are kept for the caller.
     */
    class PeerConnectionParameters(
        val loopback: Boolean,
        val tracing: Boolean,
        val videoWidth: Int,
        val videoHeight: Int,
        val videoFps: Int,
        val videoMaxBitrate: Int,
        val videoCodec: String,
        val videoCodecHwAcceleration: Boolean,
        val videoFlexfecEnabled: Boolean,
        val audioStartBitrate: Int,
        val audioCodec: String,
        val noAudioProcessing: Boolean,
        val aecDump: Boolean,
        val saveInputAudioToFile: Boolean,
        val useOpenSLES: Boolean,
        val disableBuiltInAEC: Boolean,
        val disableBuiltInAGC: Boolean,
        val disableBuiltInNS: Boolean,
        val disableWebRtcAGCAndHPF: Boolean,
        val enableRtcEventLog: Boolean,
        val screenCapture: Boolean,
        val dataChannelLabel: String?
    )

    /** Reports of the peer connection; they may come on the media engine's threads. */
    interface PeerConnectionEvents {
        /** The local offer or answer is set: send it to the other side (ice_sdp). */
        fun onLocalDescription(sdp: SessionDescription)

        /** A local ICE candidate: send it to the other side (ice_candidate). */
        fun onIceCandidate(candidate: IceCandidate)

        fun onConnected()

        fun onDisconnected()

        /** [close] has released everything. */
        fun onPeerConnectionClosed()

        fun onPeerConnectionError(description: String)
    }

    private var factory: PeerConnectionFactory? = null
    private var peerConnection: PeerConnection? = null
    private var videoCapturer: VideoCapturer? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    private var audioSource: AudioSource? = null
    private var videoSource: VideoSource? = null
    private var localAudioTrack: AudioTrack? = null
    private var localVideoTrack: VideoTrack? = null
    private var remoteVideoTrack: VideoTrack? = null
    private var remoteSinks: List<VideoSink> = emptyList()
    private var audioEnabled = true

    /** Remote candidates that came before the remote description; null once it is set. */
    private var queuedRemoteCandidates: MutableList<IceCandidate>? = mutableListOf()

    private val observer = object : PeerConnection.Observer {
        override fun onIceCandidate(candidate: IceCandidate) = events.onIceCandidate(candidate)

        override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {
            Logger.t(TAG)?.d("ICE connection: $newState")
            when (newState) {
                PeerConnection.IceConnectionState.CONNECTED -> events.onConnected()
                PeerConnection.IceConnectionState.DISCONNECTED -> events.onDisconnected()
                else -> Unit
            }
        }
    }

    /** Reports a failed create or set; [onSet] runs when a set succeeds. */
    private open inner class SdpHandler(private val onSet: () -> Unit) : SdpObserver {
        override fun onCreateSuccess(sdp: SessionDescription) = Unit

        override fun onSetSuccess() = onSet()

        override fun onCreateFailure(error: String) = events.onPeerConnectionError("Create SDP: $error")

        override fun onSetFailure(error: String) = events.onPeerConnectionError("Set SDP: $error")
    }

    /** Sets the offer or answer just made as the local description, then hands it to [events]. */
    private val localSdpHandler = object : SdpHandler({}) {
        override fun onCreateSuccess(sdp: SessionDescription) {
            peerConnection?.setLocalDescription(SdpHandler { events.onLocalDescription(sdp) }, sdp)
        }
    }

    /** Starts the media engine and builds the factory of the peer connection. */
    fun createPeerConnectionFactory(options: PeerConnectionFactory.Options) {
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions()
        )
        factory = PeerConnectionFactory.builder()
            .setOptions(options)
            .setVideoEncoderFactory(DefaultVideoEncoderFactory(eglBase.eglBaseContext, true, true))
            .setVideoDecoderFactory(DefaultVideoDecoderFactory(eglBase.eglBaseContext))
            .createPeerConnectionFactory()
    }

    /**
     * Builds the peer connection on the ICE servers of [signalingParameters] and adds the
     * microphone, and with [isVideoEnabled] the camera of [videoCapturer] shown on [localRender].
     * The other side's video goes to [remoteSinks].
     */
    fun createPeerConnection(
        localRender: VideoSink,
        remoteSinks: List<VideoSink>,
        videoCapturer: VideoCapturer?,
        signalingParameters: AppRTCClient.SignalingParameters,
        isVideoEnabled: Boolean
    ) {
        val factory = factory ?: return events.onPeerConnectionError("No peer connection factory")
        val connection = factory.createPeerConnection(PeerConnection.RTCConfiguration(signalingParameters.iceServers), observer)
            ?: return events.onPeerConnectionError("Cannot create the peer connection")
        peerConnection = connection
        this.remoteSinks = remoteSinks
        val audio = factory.createAudioSource(MediaConstraints()).also { audioSource = it }
        val audioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audio).also { localAudioTrack = it }
        audioTrack.setEnabled(audioEnabled)
        connection.addTrack(audioTrack, STREAM_IDS)
        if (isVideoEnabled && videoCapturer != null) {
            this.videoCapturer = videoCapturer
            val helper = SurfaceTextureHelper.create("CaptureThread", eglBase.eglBaseContext).also { surfaceTextureHelper = it }
            val source = factory.createVideoSource(videoCapturer.isScreencast).also { videoSource = it }
            videoCapturer.initialize(helper, context, source.capturerObserver)
            videoCapturer.startCapture(params.videoWidth, params.videoHeight, params.videoFps)
            val videoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, source).also { localVideoTrack = it }
            videoTrack.addSink(localRender)
            connection.addTrack(videoTrack, STREAM_IDS)
            attachRemoteVideo()
        }
    }

    /** Makes an offer; [isRetry] makes it start a new ICE session. */
    fun createOffer(isRetry: Boolean) {
        val connection = peerConnection ?: return
        if (isRetry) connection.restartIce()
        connection.createOffer(localSdpHandler, MediaConstraints())
    }

    /** Answers the remote offer. */
    fun createAnswer() {
        peerConnection?.createAnswer(localSdpHandler, MediaConstraints())
    }

    /** Sets the other side's offer or answer, then adds the candidates that came before it. */
    fun setRemoteDescription(sdp: SessionDescription) {
        peerConnection?.setRemoteDescription(SdpHandler {
            attachRemoteVideo()
            queuedRemoteCandidates?.forEach { peerConnection?.addIceCandidate(it) }
            queuedRemoteCandidates = null
        }, sdp)
    }

    fun addRemoteIceCandidate(candidate: IceCandidate) {
        queuedRemoteCandidates?.add(candidate) ?: peerConnection?.addIceCandidate(candidate)
    }

    fun removeRemoteIceCandidates(candidates: Array<IceCandidate>?) {
        candidates ?: return
        queuedRemoteCandidates?.removeAll(candidates.toSet()) ?: peerConnection?.removeIceCandidates(candidates)
    }

    fun setVideoEnabledLocal(enable: Boolean) {
        localVideoTrack?.setEnabled(enable)
    }

    fun setVideoEnabledRemote(enable: Boolean) {
        remoteVideoTrack?.setEnabled(enable)
    }

    /** Mutes or unmutes the microphone; before the peer connection exists it applies once it does. */
    fun setAudioEnabled(enable: Boolean) {
        audioEnabled = enable
        localAudioTrack?.setEnabled(enable)
    }

    fun switchCamera(callback: SwitchCameraCallback) {
        (videoCapturer as? CameraVideoCapturer)?.switchCamera(callback) ?: callback.onCameraSwitchError("No camera in this call")
    }

    /** Releases the connection, the camera and the factory, then reports the close. */
    fun close() {
        peerConnection?.dispose()
        peerConnection = null
        audioSource?.dispose()
        audioSource = null
        videoCapturer?.run {
            stopCapture()
            dispose()
        }
        videoCapturer = null
        videoSource?.dispose()
        videoSource = null
        surfaceTextureHelper?.dispose()
        surfaceTextureHelper = null
        factory?.dispose()
        factory = null
        events.onPeerConnectionClosed()
    }

    /** Sends the remote video line's track to the remote sinks, once that line exists. */
    private fun attachRemoteVideo() {
        if (remoteVideoTrack != null) return
        remoteVideoTrack = peerConnection?.transceivers?.firstNotNullOfOrNull { it.receiver.track() as? VideoTrack }
        remoteSinks.forEach { remoteVideoTrack?.addSink(it) }
    }

    companion object {
        private val TAG = PeerConnectionClient::class.java.simpleName
        private const val AUDIO_TRACK_ID = "audio0"
        private const val VIDEO_TRACK_ID = "video0"
        private val STREAM_IDS = listOf("stream0")
    }
}
