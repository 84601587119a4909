// Stand-in for Firebase's FirebaseApp: Google's services and Play services do not exist here.
package com.google.firebase

import android.content.Context

/**
 * The Firebase apps the host has initialised; the host app calls [initializeApp] at start.
 */
class FirebaseApp private constructor(val applicationContext: Context) {

    companion object {
        private val apps = mutableListOf<FirebaseApp>()

        /** The initialised apps, empty when the host never called [initializeApp]. */
        @JvmStatic
        fun getApps(context: Context): List<FirebaseApp> = synchronized(apps) { apps.toList() }

        /** Initialises the default app once and returns it. */
        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp = synchronized(apps) {
            apps.firstOrNull() ?: FirebaseApp(context.applicationContext ?: context).also { apps.add(it) }
        }

        /** The default app; throws when none was initialised, as Firebase does. */
        @JvmStatic
        fun getInstance(): FirebaseApp = synchronized(apps) {
            apps.firstOrNull() ?: throw IllegalStateException("Default FirebaseApp is not initialized")
        }
    }
}
