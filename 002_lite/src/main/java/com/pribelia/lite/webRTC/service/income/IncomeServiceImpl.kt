/*
 * Wraps PeerConnectionClient and AppRTCAudioManager to run one call. initServer builds the ICE
 * server list. initView then binds the two renderers, creates the factory, starts audio and
 * creates the peer connection, after which remote descriptions, candidates and createAnswer are
 * forwarded to the client. Video frames pass through two proxy sinks in the companion object, so
 * the renderer each feed reaches can change without touching the peer connection. stopCall
 * detaches the proxies, releases everything and nulls each field, so later forwarding calls do
 * nothing.
 */
package com.pribelia.lite.webRTC.service.income

import android.content.Context
import android.util.Log
import com.pribelia.lite.webRTC.common.AppRTCAudioManager
import com.pribelia.lite.webRTC.common.AppRTCClient
import com.pribelia.lite.webRTC.common.PeerConnectionClient
import com.pribelia.lite.webRTC.common.callback.SwitchCameraCallback
import com.pribelia.lite.webRTC.util.Constants
import com.pribelia.lite.webRTC.util.WebRtcUtils
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoFileRenderer
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

/**
 * Registered as the audio manager's event listener in initView, so device changes arrive at
 * onAudioDeviceChanged.
 */
class IncomeServiceImpl : IncomeService, AppRTCAudioManager.AudioManagerEvents {
    private var peerConnectionClient: PeerConnectionClient? = null
    private var audioManager: AppRTCAudioManager? = null
    private var pipRenderer: SurfaceViewRenderer? = null
    private var fullscreenRenderer: SurfaceViewRenderer? = null
    private var videoFileRenderer: VideoFileRenderer? = null
    private lateinit var peerConnectionParameters: PeerConnectionClient.PeerConnectionParameters
    /**
     * Set only by initServer and read by startCall, so initServer must run before initView.
     */
    private lateinit var signalingParameters: AppRTCClient.SignalingParameters
    /**
     * True sends local video to the fullscreen renderer and remote video to the pip renderer.
     */
    private var isSwappedFeeds = false

    override fun initServer() {
        val iceServers = mutableListOf<PeerConnection.IceServer>()
        val turnServer =
            PeerConnection.IceServer.builder("turn:turn.example:3478")
                .setUsername("TURN_USERNAME")
                .setPassword("TURN_PASSWORD").createIceServer()
        val stunServer = PeerConnection.IceServer.builder(
            "stun:stun.example:3478"
        ).createIceServer()
        iceServers.add(turnServer)
        iceServers.add(stunServer)
        // Only the ICE server list carries data here; the other signaling fields are passed as
        // false, empty strings or null.
        signalingParameters = AppRTCClient.SignalingParameters(
            iceServers, false, "", "", "", null, null
        )
    }

    override fun initView(
        pipRenderer: SurfaceViewRenderer,
        fullscreenRenderer: SurfaceViewRenderer,
        isSwappedFeeds: Boolean,
        isVideoEnabled: Boolean,
        event: PeerConnectionClient.PeerConnectionEvents
    ) {
        // Any exception is printed and swallowed, leaving every field set before the failing step
        // in place. For example, without initServer, startCall throws after the audio manager has
        // already started.
        try {
            this.pipRenderer = pipRenderer
            this.fullscreenRenderer = fullscreenRenderer
            this.isSwappedFeeds = isSwappedFeeds
            // remoteSinks lives in the companion object, so it is shared by every instance.
            // stopCall clears it, so each initView then leaves one entry.
            remoteSinks.add(remoteProxyRenderer)
            val context = pipRenderer.context
            // One EGL context is shared by both renderers and the PeerConnectionClient, so they
            // can use the same frames.
            val rootEglBase = EglBase.create()
            this.pipRenderer?.init(rootEglBase.eglBaseContext, null)
            this.fullscreenRenderer?.init(rootEglBase.eglBaseContext, null)
            // This must follow the renderer assignments above, because setSwappedFeeds reads those
            // fields to route the proxies.
            setSwappedFeeds(isSwappedFeeds)

            peerConnectionParameters = PeerConnectionClient.PeerConnectionParameters(
                false,
                false,
                Constants.VIDEO_RESOLUTION_WIDTH,
                Constants.VIDEO_RESOLUTION_HEIGHT,
                Constants.FPS,
                0,
                "VP8",
                true,
                false,
                0,
                "OPUS",
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                null
            )
            peerConnectionClient = PeerConnectionClient(
                context,
                rootEglBase,
                peerConnectionParameters,
                event
            ).apply {
                // The factory must exist before startCall asks the client to create the peer
                // connection.
                createPeerConnectionFactory(PeerConnectionFactory.Options())
            }
            audioManager = AppRTCAudioManager.create(context)
            audioManager?.run {
                start(this@IncomeServiceImpl)
                // The speaker stays off until enableSpeaker(true) is called.
                setSpeakerEnable(false)
            }
            startCall(context, isVideoEnabled)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Example: true routes local frames to fullscreenRenderer and remote frames to pipRenderer;
     * false does the reverse. The proxies can be retargeted at any time during a call.
     */
    override fun setSwappedFeeds(isSwappedFeeds: Boolean) {
        this.isSwappedFeeds = isSwappedFeeds
        localProxyVideoSink.setTarget(if (isSwappedFeeds) fullscreenRenderer else pipRenderer)
        remoteProxyRenderer.setTarget(if (isSwappedFeeds) pipRenderer else fullscreenRenderer)
    }

    private fun startCall(context: Context, isVideoEnabled: Boolean) {
        // Local frames enter localProxyVideoSink, and remote frames go to every sink in
        // remoteSinks, which holds remoteProxyRenderer.
        peerConnectionClient?.createPeerConnection(
            localProxyVideoSink,
            remoteSinks,
            WebRtcUtils.createVideoCapture(
                context
            ),
            signalingParameters,
            isVideoEnabled
        )
    }

    /**
     * In WebRTC, an answer is created only after the remote offer has been applied through
     * setRemoteDescription.
     */
    override fun createAnswer() {
        peerConnectionClient?.createAnswer()
    }

    override fun setRemoteDescription(sessionDescription: SessionDescription) {
        peerConnectionClient?.setRemoteDescription(sessionDescription)
    }

    override fun addRemoteIceCandidate(iceCandidate: IceCandidate) {
        peerConnectionClient?.addRemoteIceCandidate(iceCandidate)
    }

    override fun stopCall() {
        // Targets are cleared before the renderers are released, so frames that arrive during
        // teardown are dropped instead of reaching a released renderer.
        remoteProxyRenderer.setTarget(null)
        localProxyVideoSink.setTarget(null)
        remoteSinks.clear()
        if (pipRenderer != null) {
            pipRenderer?.release()
            pipRenderer = null
        }
        if (videoFileRenderer != null) {
            videoFileRenderer?.release()
            videoFileRenderer = null
        }
        if (fullscreenRenderer != null) {
            fullscreenRenderer?.release()
            fullscreenRenderer = null
        }
        // Each field is nulled after release, so a second stopCall only clears the proxy targets
        // and the sink list again.
        if (peerConnectionClient != null) {
            peerConnectionClient?.close()
            peerConnectionClient = null
        }
        if (audioManager != null) {
            audioManager?.stop()
            audioManager = null
        }
    }

    override fun enableVideoLocal(isEnable: Boolean) {
        peerConnectionClient?.setVideoEnabledLocal(isEnable)
    }

    override fun enableVideoRemote(isEnable: Boolean) {
        peerConnectionClient?.setVideoEnabledRemote(isEnable)
    }

    override fun enableAudio(isEnable: Boolean) {
        peerConnectionClient?.setAudioEnabled(isEnable)
    }

    override fun enableSpeaker(isEnable: Boolean) {
        audioManager?.setSpeakerEnable(isEnable)
    }

    override fun switchCamera(switchCameraCallback: SwitchCameraCallback) {
        peerConnectionClient?.switchCamera(switchCameraCallback)
    }

    override fun removeRemoteIceCandidate(iceCandidate: Array<IceCandidate>?) {
        // The array is passed through unchanged, including null.
        peerConnectionClient?.removeRemoteIceCandidates(iceCandidate)
    }

    /**
     * Only logs the change and does not alter routing or speaker state.
     */
    override fun onAudioDeviceChanged(
        selectedAudioDevice: AppRTCAudioManager.AudioDevice?,
        availableAudioDevices: Set<AppRTCAudioManager.AudioDevice>?
    ) {
        Log.d(
            TAG,
            "onAudioManagerDevicesChanged: $availableAudioDevices, selected: $selectedAudioDevice"
        )
    }

    companion object {
        private val TAG = IncomeServiceImpl::class.java.simpleName
        /**
         * Companion-level sinks are shared by every IncomeServiceImpl, including a fresh one from
         * newInstance.
         */
        private val remoteProxyRenderer = ProxyVideoSink()
        private val localProxyVideoSink = ProxyVideoSink()
        private val remoteSinks = mutableListOf<VideoSink>()

        private class ProxyVideoSink : VideoSink {
            private var target: VideoSink? = null

            // This is synchronized with setTarget, so a frame is never handed to a target while it
            // is being swapped. Frames are dropped while the target is null.
            @Synchronized
            override fun onFrame(frame: VideoFrame) {
                if (target != null) {
                    target!!.onFrame(frame)
                }
            }

            @Synchronized
            fun setTarget(target: VideoSink?) {
                this.target = target
            }
        }
    }
}
