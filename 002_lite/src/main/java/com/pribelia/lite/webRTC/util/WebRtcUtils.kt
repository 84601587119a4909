package com.pribelia.lite.webRTC.util

import android.content.Context
import org.webrtc.Camera2Enumerator
import org.webrtc.VideoCapturer

/** Helpers of the call media. */
object WebRtcUtils {
    /** A capturer of the front camera, else of the first camera; null on a device without one. */
    fun createVideoCapture(context: Context): VideoCapturer? {
        val enumerator = Camera2Enumerator(context)
        val names = enumerator.deviceNames
        val name = names.firstOrNull { enumerator.isFrontFacing(it) } ?: names.firstOrNull() ?: return null
        return enumerator.createCapturer(name, null)
    }
}
