/*
 * Implements libsignal's SignalProtocolStore. Each record is serialized, Base64-encoded and
 * written through RealmStatic.dbManager, then read back by decoding and parsing it again. The
 * identity key pair and the registration id come from the constructor and are not written to the
 * database here. A missing pre-key or signed pre-key throws InvalidKeyIdException, while a missing
 * session yields an empty SessionRecord.
 */
package com.pribelia.lite.repository.secretChat.impl

import com.pribelia.base.chat.android_utils.EncodeUtils
import com.pribelia.base.chat.logger.Logger
import org.whispersystems.libsignal.IdentityKey
import org.whispersystems.libsignal.IdentityKeyPair
import org.whispersystems.libsignal.InvalidKeyIdException
import org.whispersystems.libsignal.SignalProtocolAddress
import org.whispersystems.libsignal.state.IdentityKeyStore
import org.whispersystems.libsignal.state.PreKeyRecord
import org.whispersystems.libsignal.state.SessionRecord
import org.whispersystems.libsignal.state.SignalProtocolStore
import org.whispersystems.libsignal.state.SignedPreKeyRecord

/**
 * The Signal store of the secret chats: own identity and registration id in memory, the partners'
 * identities, the sessions and the pre-key records in the database (as Base64 text).
 * A partner's identity is trusted on first use, and afterwards only while it stays the same.
 */
class SignalProtocolStoreImpl(
    private val identityKeyPair: IdentityKeyPair,
    private val registrationId: Int
) : SignalProtocolStore {

    private val TAG = "SignalProtocolStoreImpl"

    /**
     * Read on each access, so this store uses the single lazily built DbManager that RealmStatic
     * shares.
     */
    private val dbManager get() = RealmStatic.dbManager

    override fun getIdentityKeyPair(): IdentityKeyPair = identityKeyPair

    override fun getLocalRegistrationId(): Int = registrationId

    /** Saves the partner's identity; true when it replaced another one. */
    override fun saveIdentity(address: SignalProtocolAddress, identityKey: IdentityKey): Boolean {
        // The stored key must be read before the write below. Read afterwards, it would equal
        // identityKey and the result would always be false. For example, with A stored, saving B
        // returns true, saving A again returns false, and a first save returns false.
        val previous = getIdentity(address)
        dbManager.saveIdentity(address.name, address.deviceId, EncodeUtils.base64Encode2String(identityKey.serialize()))
        return previous != null && previous != identityKey
    }

    /**
     * Ignores direction, so sending and receiving follow the same rule.
     */
    override fun isTrustedIdentity(
        address: SignalProtocolAddress,
        identityKey: IdentityKey,
        direction: IdentityKeyStore.Direction
    ): Boolean = getIdentity(address).let { it == null || it == identityKey }

    override fun getIdentity(address: SignalProtocolAddress): IdentityKey? =
        dbManager.getIdentity(address.name, address.deviceId)?.identityKey?.let {
            // Offset 0 parses the whole decoded byte array as the key.
            IdentityKey(EncodeUtils.base64Decode(it), 0)
        }

    override fun loadPreKey(preKeyId: Int): PreKeyRecord =
        dbManager.loadPreKeyStore(preKeyId)?.preKeyRecord?.let { PreKeyRecord(EncodeUtils.base64Decode(it)) }
            ?: throw InvalidKeyIdException("No such pre-key: $preKeyId")

    override fun storePreKey(preKeyId: Int, record: PreKeyRecord) {
        dbManager.storePreKeyStore(preKeyId, EncodeUtils.base64Encode2String(record.serialize()))
    }

    /**
     * Checks only that a row exists, not that its record text decodes.
     */
    override fun containsPreKey(preKeyId: Int): Boolean = dbManager.loadPreKeyStore(preKeyId) != null

    override fun removePreKey(preKeyId: Int) {
        dbManager.removePreKey(preKeyId)
    }

    /** The stored session with the address, or a fresh one when there is none. */
    override fun loadSession(address: SignalProtocolAddress): SessionRecord =
        dbManager.loadSession(address.name, address.deviceId)?.sessionRecord?.let {
            SessionRecord(EncodeUtils.base64Decode(it))
        } ?: SessionRecord()

    /**
     * Leaves out device id 1. A partner with sessions on devices 1, 2 and 3 yields [2, 3].
     */
    override fun getSubDeviceSessions(name: String): List<Int> =
        dbManager.getSubDeviceSessions(name).map { it.deviceId }.filter { it != 1 }

    override fun storeSession(address: SignalProtocolAddress, record: SessionRecord) {
        // Logs only the address name, never the record.
        Logger.t(TAG)?.d("storeSession ${address.name}")
        dbManager.storeSession(address.name, address.deviceId, EncodeUtils.base64Encode2String(record.serialize()))
    }

    /**
     * Can be false for an address for which loadSession still returns a fresh, empty record.
     */
    override fun containsSession(address: SignalProtocolAddress): Boolean =
        dbManager.loadSession(address.name, address.deviceId) != null

    override fun deleteSession(address: SignalProtocolAddress) {
        dbManager.deleteSession(address.name, address.deviceId)
    }

    /**
     * The one-argument deleteSession is given only the name, with no device id.
     */
    override fun deleteAllSessions(name: String) {
        dbManager.deleteSession(name)
    }

    override fun loadSignedPreKey(signedPreKeyId: Int): SignedPreKeyRecord =
        dbManager.loadSignedPreKey(signedPreKeyId)?.signedPreKeyRecord?.let {
            SignedPreKeyRecord(EncodeUtils.base64Decode(it))
        } ?: throw InvalidKeyIdException("No such signed pre-key: $signedPreKeyId")

    /**
     * Skips rows whose record text is null instead of failing on them.
     */
    override fun loadSignedPreKeys(): List<SignedPreKeyRecord> =
        dbManager.loadSignedPreKeys().mapNotNull { record ->
            record.signedPreKeyRecord?.let { SignedPreKeyRecord(EncodeUtils.base64Decode(it)) }
        }

    override fun storeSignedPreKey(signedPreKeyId: Int, record: SignedPreKeyRecord) {
        dbManager.storeSignedPreKey(signedPreKeyId, EncodeUtils.base64Encode2String(record.serialize()))
    }

    override fun containsSignedPreKey(signedPreKeyId: Int): Boolean = dbManager.loadSignedPreKey(signedPreKeyId) != null

    override fun removeSignedPreKey(signedPreKeyId: Int) {
        dbManager.removeSignedPreKey(signedPreKeyId)
    }
}
