/*
 * Stands in for WebRTC's capture classes (org.webrtc.VideoCapturer, CameraVideoCapturer,
 * Camera2Enumerator, SurfaceTextureHelper, CapturerObserver): the camera devices and the native
 * media engine cannot run here. The cameras are those Android's CameraManager lists; none of them
 * delivers frames.
 */
package org.webrtc

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

/** A source of video frames. */
interface VideoCapturer {
    val isScreencast: Boolean

    fun initialize(surfaceTextureHelper: SurfaceTextureHelper?, applicationContext: Context?, capturerObserver: CapturerObserver?)

    fun startCapture(width: Int, height: Int, framerate: Int)

    fun stopCapture()

    fun dispose()
}

/** A capturer of one of the device's cameras. */
interface CameraVideoCapturer : VideoCapturer {
    /** Told how a camera switch ended. */
    interface CameraSwitchHandler {
        fun onCameraSwitchDone(isFrontCamera: Boolean)

        fun onCameraSwitchError(errorDescription: String?)
    }

    /** Told of camera events. */
    interface CameraEventsHandler

    /** Moves to the next camera of the device and tells [switchEventsHandler]. */
    fun switchCamera(switchEventsHandler: CameraSwitchHandler?)
}

/** Where a capturer's frames go. */
interface CapturerObserver

/** The texture thread a capturer draws on. */
class SurfaceTextureHelper private constructor() {
    fun dispose() = Unit

    companion object {
        @JvmStatic
        fun create(threadName: String, sharedContext: EglBase.Context?) = SurfaceTextureHelper()
    }
}

/** The cameras of the device, as Android's CameraManager lists them. */
class Camera2Enumerator(context: Context) {
    private val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager

    val deviceNames: Array<String>
        get() = manager.cameraIdList

    fun isFrontFacing(deviceName: String) =
        manager.getCameraCharacteristics(deviceName).get(CameraCharacteristics.LENS_FACING) ==
            CameraCharacteristics.LENS_FACING_FRONT

    fun createCapturer(deviceName: String, eventsHandler: CameraVideoCapturer.CameraEventsHandler?): CameraVideoCapturer =
        Camera2Capturer(this, deviceName)
}

/** A camera capturer; the camera itself cannot run here, so capture starts and stops nothing. */
private class Camera2Capturer(private val enumerator: Camera2Enumerator, private var deviceName: String) : CameraVideoCapturer {
    override val isScreencast = false

    override fun initialize(surfaceTextureHelper: SurfaceTextureHelper?, applicationContext: Context?, capturerObserver: CapturerObserver?) = Unit

    override fun startCapture(width: Int, height: Int, framerate: Int) = Unit

    override fun stopCapture() = Unit

    override fun dispose() = Unit

    override fun switchCamera(switchEventsHandler: CameraVideoCapturer.CameraSwitchHandler?) {
        val names = enumerator.deviceNames
        if (names.size < 2) return switchEventsHandler?.onCameraSwitchError("No camera to switch to") ?: Unit
        deviceName = names[(names.indexOf(deviceName) + 1) % names.size]
        switchEventsHandler?.onCameraSwitchDone(enumerator.isFrontFacing(deviceName))
    }
}
