package com.pribelia.lite.repository.secretChat

import android.util.Base64
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.whispersystems.libsignal.IdentityKey
import org.whispersystems.libsignal.ecc.Curve
import org.whispersystems.libsignal.ecc.ECPublicKey

/**
 * The partner's public keys of a secret chat, decoded from the Base64 text they travel in:
 * the base key (used as the partner's signed pre-key and ratchet key), the identity key and the
 * one-time pre-key.
 */
class PartnerSecretConfig private constructor(
    val pEcKeyPair: ECPublicKey,
    val pIdentityKey: IdentityKey,
    val pOneTimeKey: ECPublicKey
) {
    companion object {
        /** Decodes the three keys; null when one of them is not a valid key. */
        fun init(baseKey: String, identityKey: String, oneTimePreKey: String): PartnerSecretConfig? = try {
            PartnerSecretConfig(
                Curve.decodePoint(Base64.decode(baseKey, Base64.DEFAULT), 0),
                IdentityKey(Base64.decode(identityKey, Base64.DEFAULT), 0),
                Curve.decodePoint(Base64.decode(oneTimePreKey, Base64.DEFAULT), 0)
            )
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            null
        }
    }
}
