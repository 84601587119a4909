/*
 * Stands in for WebRTC's org.webrtc.VideoSink and VideoFrame: video frames of the native media
 * engine, which cannot run here, so no frame is ever made.
 */
package org.webrtc

/** Takes the frames of a video track. */
fun interface VideoSink {
    fun onFrame(frame: VideoFrame)
}

/** One video frame. */
class VideoFrame
