package com.pribelia.base.chat.android_utils

import android.content.Intent

/**
 * Starting activities from outside one.
 */
object ActivityUtils {

    /** Starts [intent] from the application, in a new task; throws ActivityNotFoundException when nothing handles it. */
    fun startActivity(intent: Intent) {
        Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
