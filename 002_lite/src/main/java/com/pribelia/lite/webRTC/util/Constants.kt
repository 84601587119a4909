/*
 * Holds fixed video settings of 480 by 640 pixels at 24 frames per second.
 */
package com.pribelia.lite.webRTC.util

object Constants {
    const val VIDEO_RESOLUTION_WIDTH = 480
    const val VIDEO_RESOLUTION_HEIGHT = 640
    const val FPS = 24
}
