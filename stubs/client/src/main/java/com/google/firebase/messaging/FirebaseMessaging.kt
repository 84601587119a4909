// Stand-in for Firebase Cloud Messaging: Google's push service does not exist here.
package com.google.firebase.messaging

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import java.util.UUID

/**
 * Hands out this install's push token: made once, then kept in the app's preferences.
 */
class FirebaseMessaging private constructor(private val app: FirebaseApp) {

    /** The registration token, as a task that completes at once. */
    val token: Task<String>
        get() = try {
            val prefs = app.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val token = prefs.getString(KEY_TOKEN, null)
                ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_TOKEN, it).apply() }
            Task.success(token)
        } catch (e: Exception) {
            Task.failure(e)
        }

    companion object {
        private const val PREFS = "firebase_messaging"
        private const val KEY_TOKEN = "token"

        /** The messaging of the default app; throws when Firebase was never initialised. */
        @JvmStatic
        fun getInstance(): FirebaseMessaging = FirebaseMessaging(FirebaseApp.getInstance())
    }
}
