/*
 * Stands in for WebRTC's org.webrtc.EglBase: the EGL context shared by the renderers and the
 * codecs of the native media engine, which cannot run here.
 */
package org.webrtc

/** An EGL base whose [eglBaseContext] renderers and codecs share. */
class EglBase private constructor() {

    /** The shared context, passed on as an opaque handle. */
    interface Context

    val eglBaseContext: Context = object : Context {}

    companion object {
        @JvmStatic
        fun create() = EglBase()
    }
}
