// Stand-in for Firebase Crashlytics: the crash-report service does not exist here, so reports go to the log.
package com.google.firebase.crashlytics

import android.util.Log

/**
 * Records non-fatal exceptions and custom keys in the Android log.
 */
class FirebaseCrashlytics private constructor() {

    /** Logs a non-fatal exception. */
    fun recordException(throwable: Throwable) {
        Log.w(TAG, "non-fatal", throwable)
    }

    /** Logs a key and its value, attached to later reports. */
    fun setCustomKey(key: String, value: String) {
        Log.i(TAG, "$key = $value")
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
