package com.pribelia.base.chat.android_utils

import android.annotation.SuppressLint
import android.app.Application

/**
 * Holds the process [Application] for the helpers that need a context.
 */
@SuppressLint("StaticFieldLeak")
object Utils {

    @Volatile
    private var app: Application? = null

    /** Sets the application the helpers use. */
    fun init(app: Application) {
        this.app = app
    }

    /** The application set by [init], else the one the process runs. */
    fun getApp(): Application = app ?: (Class.forName("android.app.ActivityThread")
        .getMethod("currentApplication").invoke(null) as Application).also { app = it }
}
