package com.pribelia.lite.webRTC.common.callback

import org.webrtc.CameraVideoCapturer

/**
 * Told how a camera switch ended: [onCameraSwitchDone] with the camera now in use, or
 * [onCameraSwitchError] when there is no camera to switch to.
 */
interface SwitchCameraCallback : CameraVideoCapturer.CameraSwitchHandler
