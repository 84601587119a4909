package com.pribelia.base.chat.android_utils

import android.os.Environment

/**
 * App folders.
 */
object PathUtils {

    /** The app's own pictures folder on external storage, or "" when that storage is unavailable. */
    fun getExternalAppPicturesPath(): String =
        Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath ?: ""
}
