package com.pribelia.base.chat.android_utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network state.
 */
object NetworkUtils {

    /** Whether the device has a connected network. */
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val manager = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
