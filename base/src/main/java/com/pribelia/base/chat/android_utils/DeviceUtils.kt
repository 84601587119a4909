package com.pribelia.base.chat.android_utils

import android.annotation.SuppressLint
import android.provider.Settings

/**
 * Device identity.
 */
object DeviceUtils {

    /** The device's ANDROID_ID, or "" when it has none. */
    @SuppressLint("HardwareIds")
    fun getAndroidID(): String =
        Settings.Secure.getString(Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
