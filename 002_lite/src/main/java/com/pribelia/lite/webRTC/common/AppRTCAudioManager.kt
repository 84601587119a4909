package com.pribelia.lite.webRTC.common

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager

/**
 * The audio route of a call. [start] puts the device in communication mode, [setSpeakerEnable]
 * moves the sound between the speaker and the earpiece (or a wired headset), [stop] restores what
 * was there before. Each change of route is told to the [AudioManagerEvents] given to [start].
 */
class AppRTCAudioManager private constructor(private val context: Context) {

    /** The places a call's sound can go. */
    enum class AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE }

    interface AudioManagerEvents {
        fun onAudioDeviceChanged(selectedAudioDevice: AudioDevice?, availableAudioDevices: Set<AudioDevice>?)
    }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private var events: AudioManagerEvents? = null
    private var savedMode = AudioManager.MODE_NORMAL
    private var savedSpeakerOn = false

    /** Keeps the device's audio mode and speaker state, then enters communication mode. */
    fun start(events: AudioManagerEvents) {
        this.events = events
        savedMode = audioManager.mode
        savedSpeakerOn = audioManager.isSpeakerphoneOn
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
    }

    /** Routes the sound to the speaker, or else to a wired headset or the earpiece where there is one. */
    fun setSpeakerEnable(enable: Boolean) {
        val available = mutableSetOf(AudioDevice.SPEAKER_PHONE)
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) available += AudioDevice.EARPIECE
        @Suppress("DEPRECATION")
        if (audioManager.isWiredHeadsetOn) available += AudioDevice.WIRED_HEADSET
        val selected = when {
            enable -> AudioDevice.SPEAKER_PHONE
            AudioDevice.WIRED_HEADSET in available -> AudioDevice.WIRED_HEADSET
            AudioDevice.EARPIECE in available -> AudioDevice.EARPIECE
            else -> AudioDevice.SPEAKER_PHONE
        }
        audioManager.isSpeakerphoneOn = selected == AudioDevice.SPEAKER_PHONE
        events?.onAudioDeviceChanged(selected, available)
    }

    /** Restores the audio mode and speaker state kept by [start]. */
    fun stop() {
        audioManager.isSpeakerphoneOn = savedSpeakerOn
        audioManager.mode = savedMode
        events = null
    }

    companion object {
        fun create(context: Context) = AppRTCAudioManager(context.applicationContext)
    }
}
