// Stand-in for androidx.security.crypto's MasterKey: the Android Keystore that holds the key does not exist here.
package androidx.security.crypto

import android.content.Context

/**
 * The key that would encrypt the preferences; only its scheme is kept.
 */
class MasterKey private constructor(val keyScheme: KeyScheme) {

    enum class KeyScheme { AES256_GCM }

    class Builder(private val context: Context) {
        private var keyScheme = KeyScheme.AES256_GCM

        fun setKeyScheme(keyScheme: KeyScheme): Builder = apply { this.keyScheme = keyScheme }

        fun build(): MasterKey = MasterKey(keyScheme)
    }
}
