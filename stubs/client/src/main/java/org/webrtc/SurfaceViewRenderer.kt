/*
 * Stands in for WebRTC's video renderers (org.webrtc.SurfaceViewRenderer, RendererCommon,
 * VideoFileRenderer): they draw with the native media engine's EGL, which cannot run here.
 */
package org.webrtc

import android.content.Context
import android.view.View

/** A view that shows the frames it gets once [init] has given it an EGL context. */
open class SurfaceViewRenderer(context: Context) : View(context), VideoSink {
    private var eglContext: EglBase.Context? = null

    fun init(sharedContext: EglBase.Context?, rendererEvents: RendererCommon.RendererEvents?) {
        eglContext = sharedContext
    }

    /** Redraws with [frame]; frames before [init] or after [release] are dropped. */
    override fun onFrame(frame: VideoFrame) {
        if (eglContext != null) postInvalidate()
    }

    /** Gives up the EGL context. */
    fun release() {
        eglContext = null
    }
}

/** Types shared by the renderers. */
object RendererCommon {
    /** Told of a renderer's first frame and size changes. */
    interface RendererEvents
}

/** A frame recorder; the stand-in records nothing, so [release] has nothing to close. */
class VideoFileRenderer {
    fun release() = Unit
}
