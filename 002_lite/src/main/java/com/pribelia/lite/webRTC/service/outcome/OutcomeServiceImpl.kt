/*
 * Runs one WebRTC call from the offering side by wrapping a PeerConnectionClient and an
 * AppRTCAudioManager. initServer has to run before initView, because initView ends by creating the
 * peer connection from the signaling parameters that initServer sets. After that, offers, remote
 * descriptions and ICE candidates pass straight to the client. Video reaches the two renderers
 * through proxy sinks kept in the companion object, so every instance shares them, and swapping
 * feeds only changes their targets. Audio and speaker choices made before the client or audio
 * manager exist are stored and applied in initView.
 */
package com.pribelia.lite.webRTC.service.outcome

import android.content.Context

import com.pribelia.base.chat.logger.Logger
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
 * Also acts as the audio manager's event listener, since initView passes this object to start.
 */
class OutcomeServiceImpl : OutcomeService, AppRTCAudioManager.AudioManagerEvents {

    private var peerConnectionClient: PeerConnectionClient? = null
    private var audioManager: AppRTCAudioManager? = null
    private var pipRenderer: SurfaceViewRenderer? = null
    private var fullscreenRenderer: SurfaceViewRenderer? = null
    private var videoFileRenderer: VideoFileRenderer? = null
    /**
     * Set in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var peerConnectionParameters: PeerConnectionClient.PeerConnectionParameters
    /**
     * Set only by initServer; startCall reads it, so calling initView first throws.
     */
    private lateinit var signalingParameters: AppRTCClient.SignalingParameters
    /**
     * True routes local video to the fullscreen renderer and remote video to the pip renderer.
     */
    private var isSwappedFeeds = false

    /**
     * Null means nothing is pending; enableAudio sets it while the client is absent, and initView
     * consumes it.
     */
    private var pendingAudioEnable: Boolean? = null
    private var pendingSpeakerEnable: Boolean? = null


    /**
     * Builds the ICE list with the TURN server first and the STUN server second.
     */
    override fun initServer() {
        val iceServers: MutableList<PeerConnection.IceServer> = ArrayList()


        val turnServer: PeerConnection.IceServer =
            PeerConnection.IceServer.builder("turn:ice1.example:3478")
                .setUsername("TURN_USERNAME")
                .setPassword("TURN_PASSWORD")
                .createIceServer()

        val stunServer: PeerConnection.IceServer =
            PeerConnection.IceServer.builder("stun:ice2.example:3478")
                .createIceServer()

        iceServers.add(turnServer)
        iceServers.add(stunServer)

        // Apart from the ICE servers and the flag, the string fields are empty and the last two
        // are null.
        signalingParameters = AppRTCClient.SignalingParameters(iceServers, true, "", "", "", null, null)
    }

    override fun initView(
        pipRenderer: SurfaceViewRenderer,
        fullscreenRenderer: SurfaceViewRenderer,
        isSwappedFeeds: Boolean,
        isVideoEnabled: Boolean,
        event: PeerConnectionClient.PeerConnectionEvents
    ) {
        this.pipRenderer = pipRenderer
        this.fullscreenRenderer = fullscreenRenderer
        this.isSwappedFeeds = isSwappedFeeds
        // The remote proxy is the only sink in remoteSinks, which is handed to
        // createPeerConnection; stopCall clears the list again.
        remoteSinks.add(remoteProxyRenderer)
        val context = pipRenderer.context
        // One EGL context is shared by both renderers and the peer connection client.
        val rootEglBase = EglBase.create()
        this.pipRenderer?.init(rootEglBase.eglBaseContext, null)
        this.fullscreenRenderer?.init(rootEglBase.eglBaseContext, null)
        // Runs after both renderers are initialised, so the proxies get live targets before any
        // frame arrives.
        setSwappedFeeds(isSwappedFeeds)

        // Resolution and frame rate come from Constants, with VP8 for video and OPUS for audio.
        val parameter = PeerConnectionClient.PeerConnectionParameters(
            false, false,
            Constants.VIDEO_RESOLUTION_WIDTH, Constants.VIDEO_RESOLUTION_HEIGHT, Constants.FPS, 0,
            "VP8", true, false, 0, "OPUS", false,
            false, false, false, false, false,
            false,false,false, false, null
        )
        peerConnectionParameters = parameter
        peerConnectionClient = PeerConnectionClient(context, rootEglBase, parameter, event)
        // The factory has to exist before startCall asks the client to create the peer connection.
        peerConnectionClient?.createPeerConnectionFactory(PeerConnectionFactory.Options())
        // A choice made by an earlier enableAudio(false) is applied once here and then cleared.
        pendingAudioEnable?.apply {
            peerConnectionClient?.setAudioEnabled(this)
            pendingAudioEnable =null
        }
        audioManager = AppRTCAudioManager.create(
            context
        )
        audioManager?.apply {
            start(this@OutcomeServiceImpl)
            // For example, enableSpeaker(true) before initView is stored, applied here and then
            // cleared; if nothing is pending, the speaker starts off.
            pendingSpeakerEnable?.apply {
                setSpeakerEnable(this)
                pendingSpeakerEnable = null
            } ?: run {
                setSpeakerEnable(false)
            }
        }
        // Runs last, after the renderers, parameters, factory and audio are ready.
        startCall(context, isVideoEnabled)
    }


    private fun onAudioManagerDevicesChanged(
        device: AppRTCAudioManager.AudioDevice, availableDevices: Set<AppRTCAudioManager.AudioDevice>
    ) {
        Logger.d("onAudioManagerDevicesChanged: $availableDevices, selected: $device")
    }

    // Route the local and remote feeds to the pip or fullscreen renderer.
    override fun setSwappedFeeds(isSwappedFeeds: Boolean) {
        this.isSwappedFeeds = isSwappedFeeds
        // With isSwappedFeeds true, local frames go to the fullscreen renderer and remote frames
        // go to pip; with false, the reverse.
        localProxyVideoSink.setTarget(if (isSwappedFeeds) fullscreenRenderer else pipRenderer)
        remoteProxyRenderer.setTarget(if (isSwappedFeeds) pipRenderer else fullscreenRenderer)
    }

    // Start call and connect
    private fun startCall(context: Context,isVideoEnabled: Boolean) {

        // Create peer connection.
        peerConnectionClient?.createPeerConnection(
            localProxyVideoSink,
            remoteSinks,
            WebRtcUtils.createVideoCapture(context),
            signalingParameters,
            isVideoEnabled
        )
    }

    /**
     * isRetry is passed to the client unchanged.
     */
    override fun createOffer(isRetry: Boolean) {
        peerConnectionClient?.createOffer(isRetry)
    }

    override fun setRemoteDescription(sessionDescription: SessionDescription) {
        peerConnectionClient?.setRemoteDescription(sessionDescription)
    }

    override fun addRemoteIceCandidate(iceCandidate: IceCandidate) {
        peerConnectionClient?.addRemoteIceCandidate(iceCandidate)
    }

    /**
     * The proxies are detached before the renderers are released, so frames that arrive during
     * teardown are dropped and never reach a released renderer.
     */
    override fun stopCall() {

        remoteProxyRenderer.setTarget(null)
        localProxyVideoSink.setTarget(null)
        // Clearing the list lets the next initView start again with a single remote sink.
        remoteSinks.clear()
        pipRenderer?.apply {
            release()
        }
        pipRenderer = null
        videoFileRenderer?.let {
            it.release()
            videoFileRenderer = null
        }
        fullscreenRenderer?.apply {
            release()
        }
        fullscreenRenderer = null
        peerConnectionClient?.apply {
            close()
        }
        // With the client null, later enableAudio calls are stored as pending instead of being
        // applied.
        peerConnectionClient = null
        audioManager?.apply {
            stop()
        }
        audioManager = null
    }


    override fun enableVideoLocal(isEnable: Boolean) {
        peerConnectionClient?.apply {
            setVideoEnabledLocal(isEnable)
        }
    }

    override fun enableVideoRemote(isEnable: Boolean) {
        peerConnectionClient?.apply {
            setVideoEnabledRemote(isEnable)
        }
    }

    /**
     * If the client does not exist yet, the value is kept until initView applies it.
     */
    override fun enableAudio(isEnable: Boolean) {
        peerConnectionClient?.apply {
            setAudioEnabled(isEnable)
        } ?: let {
            pendingAudioEnable = isEnable
        }
    }

    /**
     * Same deferral as enableAudio, but it waits on the audio manager.
     */
    override fun enableSpeaker(isEnable: Boolean) {
        audioManager?.apply {
            setSpeakerEnable(isEnable)
        } ?: let {
            pendingSpeakerEnable = isEnable
        }
    }

    /**
     * Only counts taps for the log line; it does not affect switching.
     */
    var switchCameraCount = 0
    override fun switchCamera(switchCameraCallback: SwitchCameraCallback) {
        Logger.e("click ${switchCameraCount++}")
        peerConnectionClient?.apply {
            switchCamera(switchCameraCallback)
        }
    }

    /**
     * The possibly null array is passed to the client as is.
     */
    override fun removeRemoteIceCandidate(iceCandidate: Array<IceCandidate>?) {
        peerConnectionClient?.apply {
            removeRemoteIceCandidates(iceCandidate)
        }
    }

    /**
     * Callback from the audio manager; it only logs the selected and available devices.
     */
    override fun onAudioDeviceChanged(
        selectedAudioDevice: AppRTCAudioManager.AudioDevice?,
        availableAudioDevices: Set<AppRTCAudioManager.AudioDevice>?
    ) {
        Logger.d("onAudioManagerDevicesChanged: $availableAudioDevices, selected: $selectedAudioDevice")
    }

    /**
     * These belong to the class, not to an instance, so every instance shares them and they
     * outlive stopCall with null targets.
     */
    companion object {
        private val remoteProxyRenderer = ProxyVideoSink()
        private val localProxyVideoSink = ProxyVideoSink()
        private val remoteSinks: MutableList<VideoSink> = ArrayList()

        /**
         * Forwards frames to a target sink that can be swapped while frames are arriving.
         */
        private class ProxyVideoSink : VideoSink {
            // While this is null, incoming frames are dropped.
            private var target: VideoSink? = null
            // Both methods lock the same sink, so a target change never overlaps with delivery of
            // a frame.
            @Synchronized
            override fun onFrame(frame: VideoFrame) {
                target?.onFrame(frame)
            }

            @Synchronized
            fun setTarget(target: VideoSink?) {
                this.target = target
            }
        }
    }

}
