/*
 * Keeps one process-wide Signal identity and one active double-ratchet session for secret chats,
 * and turns text and byte payloads into and out of serialized Signal messages. loadKeyAndInit must
 * run first: it restores the local key pairs from preferences, or creates and saves them, and then
 * builds the protocol store. The init overloads take a partner's public keys and set up or reuse a
 * session for the address "group id + partner uin", then put its SessionCipher in shared state.
 * handleTextInput, encryptFile, decryptTextInput and decryptFileInput all go through that single
 * cipher, so switching chats means calling init again. Failures are sent to Crashlytics and come
 * back as null or an empty string instead of being thrown.
 */
package com.pribelia.lite.repository.secretChat

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.util.Base64
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pribelia.base.chat.android_utils.EncodeUtils
import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.base.chat.android_utils.Utils
import com.pribelia.base.chat.logger.Logger
import com.pribelia.lite.entity.socket.Secret
import com.pribelia.lite.entity.ui.group.NeGroup
import com.pribelia.lite.entity.ui.secret.NePrivateKey
import com.pribelia.lite.entity.ui.secret.NePublicKey
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.repository.secretChat.impl.RealmStatic
import com.pribelia.lite.repository.secretChat.impl.SignalProtocolStoreImpl
import org.whispersystems.libsignal.IdentityKeyPair
import org.whispersystems.libsignal.SessionCipher
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.ecc.Curve
import org.whispersystems.libsignal.ecc.ECKeyPair
import org.whispersystems.libsignal.protocol.SignalMessage
import org.whispersystems.libsignal.ratchet.AliceSignalProtocolParameters
import org.whispersystems.libsignal.ratchet.BobSignalProtocolParameters
import org.whispersystems.libsignal.ratchet.RatchetingSession
import org.whispersystems.libsignal.state.SessionRecord
import org.whispersystems.libsignal.util.KeyHelper
import org.whispersystems.libsignal.util.guava.Optional

object ChatSecretUtils {

    private const val isShowLog =  true
    /**
     * Local key material, filled by createKeyAndSave or loadKeyAndInit. ecKeyPair is published as
     * the base key, and it also serves as the signed pre-key and ratchet key when this device
     * takes the Bob role.
     */
    private var ecKeyPair: ECKeyPair? = null
    private var identityKeyPair: IdentityKeyPair? = null
    private var onetimeKeyPair: ECKeyPair? = null
    private var registrationId: Int? = null
    @Volatile var secretAcceptHashMap: HashMap<String, Secret> = HashMap()
    /**
     * Group id of the chat whose session is active, and empty when none is active. Only the
     * NeGroup overload of init sets it.
     */
    @Volatile var activeSecretGroupId: String = ""

    /**
     * Null until keys are loaded. loadKeyAndInit uses this as its "already initialised" check, and
     * createSessionCipher builds no session while it is null.
     */
    private var store: SignalProtocolStoreImpl? = null

    /**
     * The one cipher shared by every encrypt and decrypt call. Each init call replaces it.
     */
    @Volatile
    private var sessionCipher: SessionCipher? = null

    /**
     * Generates a fresh key set and registration id and stores the Base64 of each serialized key
     * in preferences. loadKeyAndInit then decodes this saved copy and builds the store again, so
     * later launches reuse the same identity.
     */
    private fun createKeyAndSave(preferencesHelperImpl: PreferencesHelperImpl) {
        ecKeyPair = Curve.generateKeyPair()
        identityKeyPair = KeyHelper.generateIdentityKeyPair()
        onetimeKeyPair = Curve.generateKeyPair()
        registrationId = KeyHelper.generateRegistrationId(false)

        store = SignalProtocolStoreImpl(identityKeyPair ?: return, registrationId ?: return)

        val nePrivateKey = NePrivateKey()
        nePrivateKey.pPublic = Base64.encodeToString(ecKeyPair?.publicKey?.serialize(), Base64.DEFAULT)
        nePrivateKey.pPrivate = Base64.encodeToString(ecKeyPair?.privateKey?.serialize(), Base64.DEFAULT)
        nePrivateKey.pIdentity = Base64.encodeToString(identityKeyPair?.serialize(), Base64.DEFAULT)
        nePrivateKey.pOneTimePublic = Base64.encodeToString(onetimeKeyPair?.publicKey?.serialize(), Base64.DEFAULT)
        nePrivateKey.pOneTimePrivate = Base64.encodeToString(onetimeKeyPair?.privateKey?.serialize(), Base64.DEFAULT)
        nePrivateKey.pRegisterId = registrationId ?: 0
        preferencesHelperImpl.secretKey = nePrivateKey
        showInfoKey(nePrivateKey)
    }

    /**
     * Does something only while store is null, so calls after a successful load do nothing. If
     * decoding or key parsing throws, the exception is recorded and store stays null, so a later
     * call tries again.
     */
    fun loadKeyAndInit(preferencesHelperImpl: PreferencesHelperImpl) {
        if (store == null) {
            try {

                if (preferencesHelperImpl.secretKey == null) {
                    createKeyAndSave(preferencesHelperImpl)
                }

                preferencesHelperImpl.secretKey?.let {
                    // Each ?: return leaves loadKeyAndInit entirely, not just the let block, and
                    // leaves store null.
                    val ekpPublic = Base64.decode(it.pPublic, Base64.DEFAULT) ?: return
                    val ekpPrivate = Base64.decode(it.pPrivate, Base64.DEFAULT) ?: return
                    val ikp = Base64.decode(it.pIdentity, Base64.DEFAULT) ?: return
                    val opkPublic = Base64.decode(it.pOneTimePublic, Base64.DEFAULT) ?: return
                    val opkPrivate = Base64.decode(it.pOneTimePrivate, Base64.DEFAULT) ?: return

                    registrationId = it.pRegisterId
                    // decodePoint reads the type-prefixed form that serialize() wrote, starting at
                    // offset 0.
                    ecKeyPair = ECKeyPair(Curve.decodePoint(ekpPublic, 0), Curve.decodePrivatePoint(ekpPrivate))
                    identityKeyPair = IdentityKeyPair(ikp)
                    onetimeKeyPair = ECKeyPair(Curve.decodePoint(opkPublic, 0), Curve.decodePrivatePoint(opkPrivate))

                    if (identityKeyPair != null && registrationId != null) {
                        store = SignalProtocolStoreImpl(identityKeyPair ?: return, registrationId ?: return)
                        showInfoKey(it)
                        Logger.d("Secret Load key success")
                    }
                }

            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
                ex.printStackTrace()
            }
        }
    }
    private fun showInfoKey(nePrivateKey: NePrivateKey) {
        if (isShowLog) {
            Logger.d("nePrivateKey==${nePrivateKey.pRegisterId}")
        }
    }

    /**
     * Builds the bundle a partner needs: base, identity and one-time public keys in Base64. trim()
     * removes the trailing newline that Base64.DEFAULT adds. Any key not yet loaded leaves its
     * field unset.
     */
    fun getPublicKey(): NePublicKey {
        val key = NePublicKey()
        ecKeyPair?.publicKey?.let { key.pBaseKey = Base64.encodeToString(it.serialize(), Base64.DEFAULT).trim() }
        identityKeyPair?.publicKey?.let { key.pIdentityKey = Base64.encodeToString(it.serialize(), Base64.DEFAULT).trim() }
        onetimeKeyPair?.publicKey?.let { key.pOneTimePreKey = Base64.encodeToString(it.serialize(), Base64.DEFAULT).trim() }
        key.pDeviceId = getDeviceId(Utils.getApp())
        if (isShowLog) {
            Logger.d("getPublicKey=$key")
        }
        return key
    }

    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    /**
     * Sets activeSecretGroupId even when the group has no partner key. In that case sessionCipher
     * keeps whatever the previous init left. For example, group id "g1" and uin "42" give the
     * address name "g142" with device id 1.
     */
    fun init(neGroup: NeGroup, isAlice: Boolean) {
        RealmStatic.clear()
        activeSecretGroupId = neGroup.id ?: ""
        neGroup.partnerPublicKey?.let { publicKey ->
            sessionCipher = createSessionCipher(publicKey, SignalProtocolAddress("${neGroup.id}${publicKey.pUin}", 1), isAlice)
            Logger.d("Secret init success: publicKey = $publicKey, partnerAddress = ${neGroup.id}${publicKey.pUin}")
        }
    }
    /**
     * Unlike the NeGroup overload, this one leaves activeSecretGroupId untouched and sets
     * sessionCipher to null when no key is found. A null nePublicKey is rebuilt from the accepted
     * Secret stored for groupId.
     */
    fun init(groupId: String?, nePublicKey: NePublicKey?, isAlice: Boolean) {
        RealmStatic.clear()
        var publicKey = nePublicKey
        if (nePublicKey == null && groupId != null && secretAcceptHashMap.containsKey(groupId)) {
            val secret = secretAcceptHashMap[groupId]
            secret?.let {
                val key = NePublicKey()
                key.pUin = it.uin
                key.pBaseKey = it.base_key
                key.pIdentityKey = it.identity_key
                key.pDeviceId = it.device_id
                key.pOneTimePreKey = it.one_time_pre_key
                publicKey = key
            }
        }
        sessionCipher = if (publicKey == null) null else {
            if (isShowLog) {
                Logger.d("fast secret init success: publicKey = $publicKey, partnerAddress = $groupId${publicKey?.pUin}")
            }
            createSessionCipher(publicKey ?: return, SignalProtocolAddress("$groupId${publicKey?.pUin}", 1), isAlice)
        }
    }

    fun clearActiveSecretGroupId() {
        activeSecretGroupId = ""
    }

    // Sets up the ratchet session for a new partner, as initiator (Alice) or responder (Bob)
    private fun createSessionCipher(nePublicKey: NePublicKey, partnerAddress: SignalProtocolAddress, isAlice: Boolean): SessionCipher? {
        // Returns null if any of the three partner keys is missing or PartnerSecretConfig.init
        // returns null. The caller then stores that null as the active cipher.
        val theirBaseKey = nePublicKey.pBaseKey ?: return null
        val theirIdentityKey = nePublicKey.pIdentityKey ?: return null
        val theirOneTimeKey = nePublicKey.pOneTimePreKey ?: return null

        val pubKey = PartnerSecretConfig.init(theirBaseKey, theirIdentityKey, theirOneTimeKey) ?: return null

        if (store != null) {
            // A session is built only when the store has none for this address. An existing
            // session keeps its ratchet state, so calling init again for the same partner resumes
            // it instead of resetting it.
            if (!store?.containsSession(partnerAddress)!!) {
                val sessionRecord = SessionRecord()
                // As Alice, our ecKeyPair is the base key, and the partner's base key serves as
                // both their signed pre-key and their ratchet key. Bob mirrors this with our
                // ecKeyPair and one-time pair. The two devices must take opposite roles, or they
                // derive different root keys and decryption fails.
                if (isAlice) {
                    val parameters = AliceSignalProtocolParameters.newBuilder()
                    parameters.setOurIdentityKey(identityKeyPair)
                    parameters.setOurBaseKey(ecKeyPair)
                    parameters.setTheirRatchetKey(pubKey.pEcKeyPair)
                    parameters.setTheirIdentityKey(pubKey.pIdentityKey)
                    parameters.setTheirSignedPreKey(pubKey.pEcKeyPair)
                    parameters.setTheirOneTimePreKey(Optional.of(pubKey.pOneTimeKey))
                    RatchetingSession.initializeSession(sessionRecord.sessionState, parameters.create())
                } else {
                    val parameters = BobSignalProtocolParameters.newBuilder()
                    parameters.setOurIdentityKey(identityKeyPair)
                    parameters.setOurSignedPreKey(ecKeyPair)
                    parameters.setOurOneTimePreKey(Optional.of(onetimeKeyPair))
                    parameters.setOurRatchetKey(ecKeyPair)
                    parameters.setTheirIdentityKey(pubKey.pIdentityKey)
                    parameters.setTheirBaseKey(pubKey.pEcKeyPair)
                    RatchetingSession.initializeSession(sessionRecord.sessionState, parameters.create())
                }
                // Saving the identity and session under partnerAddress is what lets
                // SessionCipher(store, partnerAddress) find them.
                store?.saveIdentity(partnerAddress, pubKey.pIdentityKey)
                store?.storeSession(partnerAddress, sessionRecord)
            }
        }

        Log.e("Secret", "init success")
        return SessionCipher(store, partnerAddress)
    }

    @Synchronized
    private fun encrypt(plainText: String?): String? {
        try {
            if (isShowLog) {
                Logger.d("encrypt==${plainText?.length}")
            }

            val sessionCipher = sessionCipher
            if (sessionCipher == null) {
                if (isShowLog) {
                    Logger.e("sessionCipher==null")
                }
                return null
            } else {
                val message = sessionCipher.encrypt(plainText?.encodeToByteArray())
                val cipherTextBase64 = EncodeUtils.base64Encode2String(message?.serialize())
                if (isShowLog) {
                    Logger.d("Secret encrypt: ${plainText?.length} chars -> $cipherTextBase64")
                }
                return cipherTextBase64
            }

        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
            return null
        }
    }

    @Synchronized
    private fun decrypt(sessionCipher: SessionCipher?, cipherText: String?): String {
        if (isShowLog) {
            Logger.d("Secret decrypt: $cipherText; sessionCipher= $sessionCipher")
        }
        return try {
            val plainText = sessionCipher?.decrypt(SignalMessage(EncodeUtils.base64Decode(cipherText)))
                ?: return ""
            if (isShowLog) {
                Logger.d("Secret decrypt: ${plainText.size} bytes -> $cipherText")
            }
            String(plainText)
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
            ""
        }
    }

    @Synchronized
    fun encryptFile(byteArray: ByteArray?): ByteArray? {
        try {
            if (isShowLog) {
                Logger.d("encrypt==$byteArray")
            }
            val sessionCipher = sessionCipher
            if (sessionCipher == null) {
                return null
            } else {
                if (byteArray == null) {
                    return null
                }
                val message = sessionCipher.encrypt(byteArray)
                return message?.serialize()
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
            return null
        }
    }
    @Synchronized
    private fun decrypt(sessionCipher: SessionCipher?, byteArray: ByteArray?): ByteArray? {

        if (isShowLog) {
            Logger.d("Secret decrypt: ${byteArray} with remoteRegistrationId =${sessionCipher?.remoteRegistrationId}")
        }
        try {
            return sessionCipher?.decrypt(SignalMessage(byteArray))
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
            return null
        }

    }

    /**
     * Always runs the text through StringUtils.handleSpecialChar. Only when isEncrypt is true is
     * the result encrypted, so with the default arguments the text comes back unencrypted. A null
     * result can mean null input, a thrown exception, or no active cipher.
     */
    fun handleTextInput(plainText: String?, isTextType: Boolean = false, isEncrypt: Boolean = false): String? {
        if (plainText == null) { return null }
        try {
            val textChanged = StringUtils.handleSpecialChar(plainText, isTextType, isEncrypt)
            if (isEncrypt) {
                return encrypt(textChanged)
            }
            return textChanged
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
            return null
        }
    }

    /**
     * Uses whichever cipher the last init left, so the ciphertext must come from that same
     * partner.
     */
    fun decryptTextInput(cipherText: String?): String? {
        return decrypt(sessionCipher, cipherText)
    }

    fun decryptFileInput(cipherByteArray: ByteArray?): ByteArray? {
        return decrypt(sessionCipher, cipherByteArray)
    }
}
