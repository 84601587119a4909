package com.pribelia.base.chat.android_utils

/**
 * The app's own facts.
 */
object AppUtils {

    /** The app's label as the launcher shows it. */
    fun getAppName(): String = Utils.getApp().let { it.applicationInfo.loadLabel(it.packageManager).toString() }
}
