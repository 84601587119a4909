/*
 * Stands in for WebRTC's org.webrtc.PeerConnectionFactory and the media it makes (sources, tracks,
 * codec factories, MediaConstraints): the native media engine cannot run here. Tracks carry no
 * media; they keep their kind, their switch and their sinks.
 */
package org.webrtc

import android.content.Context

/** Makes peer connections and local media; [initialize] must come first. */
class PeerConnectionFactory private constructor() {

    /** Settings of the factory. */
    class Options

    /** Settings of [initialize]. */
    class InitializationOptions private constructor() {
        class Builder internal constructor() {
            fun createInitializationOptions() = InitializationOptions()
        }

        companion object {
            @JvmStatic
            fun builder(applicationContext: Context) = Builder()
        }
    }

    /** Builds a factory from its options and codec factories. */
    class Builder internal constructor() {
        fun setOptions(options: Options) = this

        fun setVideoEncoderFactory(factory: DefaultVideoEncoderFactory) = this

        fun setVideoDecoderFactory(factory: DefaultVideoDecoderFactory) = this

        fun createPeerConnectionFactory(): PeerConnectionFactory {
            check(initialized) { "PeerConnectionFactory.initialize was not called" }
            return PeerConnectionFactory()
        }
    }

    fun createPeerConnection(rtcConfig: PeerConnection.RTCConfiguration, observer: PeerConnection.Observer): PeerConnection? =
        PeerConnection(observer)

    fun createAudioSource(constraints: MediaConstraints) = AudioSource()

    fun createAudioTrack(id: String, source: AudioSource?) = AudioTrack(id)

    fun createVideoSource(isScreencast: Boolean) = VideoSource()

    fun createVideoTrack(id: String, source: VideoSource?) = VideoTrack(id)

    fun dispose() = Unit

    companion object {
        private var initialized = false

        @JvmStatic
        fun initialize(options: InitializationOptions) {
            initialized = true
        }

        @JvmStatic
        fun builder() = Builder()
    }
}

/** Constraints of a media request. */
class MediaConstraints

/** The video encoders of the engine. */
class DefaultVideoEncoderFactory(eglContext: EglBase.Context?, enableIntelVp8Encoder: Boolean, enableH264HighProfile: Boolean)

/** The video decoders of the engine. */
class DefaultVideoDecoderFactory(eglContext: EglBase.Context?)

/** A source of local media. */
open class MediaSource internal constructor() {
    fun dispose() = Unit
}

class AudioSource internal constructor() : MediaSource()

/** A video source; its capturer hands frames to [capturerObserver]. */
class VideoSource internal constructor() : MediaSource() {
    val capturerObserver: CapturerObserver = object : CapturerObserver {}
}

/** A track of [kind] "audio" or "video" that can be switched off. */
abstract class MediaStreamTrack internal constructor(private val id: String, private val kind: String) {
    private var enabled = true

    fun id() = id

    fun kind() = kind

    fun enabled() = enabled

    fun setEnabled(enable: Boolean): Boolean {
        enabled = enable
        return true
    }
}

class AudioTrack internal constructor(id: String) : MediaStreamTrack(id, AUDIO)

/** A video track; its frames go to the sinks added. */
class VideoTrack internal constructor(id: String) : MediaStreamTrack(id, VIDEO) {
    private val sinks = mutableListOf<VideoSink>()

    fun addSink(sink: VideoSink) {
        sinks += sink
    }
}

internal const val AUDIO = "audio"
internal const val VIDEO = "video"
