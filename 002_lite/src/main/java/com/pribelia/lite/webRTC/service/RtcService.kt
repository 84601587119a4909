package com.pribelia.lite.webRTC.service

import com.pribelia.lite.webRTC.common.PeerConnectionClient
import com.pribelia.lite.webRTC.common.callback.SwitchCameraCallback
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription
import org.webrtc.SurfaceViewRenderer

/**
 * The media side of a one-to-one call. The call UI carries the signalling over the socket:
 * what [PeerConnectionClient.PeerConnectionEvents] reports goes out, and what comes back is fed
 * to [setRemoteDescription] and [addRemoteIceCandidate].
 */
interface RtcService {
    /** Sets the ICE servers and the signalling parameters; runs before [initView]. */
    fun initServer()

    /** Starts the renderers, the audio and the peer connection; [event] gets its reports. */
    fun initView(
        pipRenderer: SurfaceViewRenderer,
        fullscreenRenderer: SurfaceViewRenderer,
        isSwappedFeeds: Boolean,
        isVideoEnabled: Boolean,
        event: PeerConnectionClient.PeerConnectionEvents
    )

    /** Shows the local video full screen when true, else in the small renderer. */
    fun setSwappedFeeds(isSwappedFeeds: Boolean)

    /** Takes the other side's offer or answer. */
    fun setRemoteDescription(sessionDescription: SessionDescription)

    /** Takes an ICE candidate of the other side. */
    fun addRemoteIceCandidate(iceCandidate: IceCandidate)

    /** Drops ICE candidates the other side gave up. */
    fun removeRemoteIceCandidate(iceCandidate: Array<IceCandidate>?)

    /** Ends the call and releases the renderers, the peer connection and the audio. */
    fun stopCall()

    fun enableVideoLocal(isEnable: Boolean)

    fun enableVideoRemote(isEnable: Boolean)

    fun enableAudio(isEnable: Boolean)

    fun enableSpeaker(isEnable: Boolean)

    fun switchCamera(switchCameraCallback: SwitchCameraCallback)
}
