package com.pribelia.lite.repository.secretChat

import android.provider.Settings
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.entity.socket.Secret
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.socket.IOSocket
import com.pribelia.lite.socket.SocketTestBase
import com.pribelia.lite.socket.request.AcceptSecretMessageRequest
import com.pribelia.lite.socket.request.StartSecretMessageRequest
import com.pribelia.server.User
import kotlinx.coroutines.flow.first
import org.junit.Before

/**
 * Two users, Alice and Bob, with a secret chat between them in one process. ChatSecretUtils holds one
 * user's keys per process, so a test runs one side at a time, loading that user's keys from their own
 * preferences; the Signal records of both live in the one database, under the partner's address.
 */
abstract class SecretChatTestBase : SocketTestBase() {

    protected val db get() = component.dbManager()

    @Before
    fun setUp() {
        db.clearDatabase()
        ChatSecretUtils.clearActiveSecretGroupId()
        // A device has an ANDROID_ID; Robolectric's settings start without one.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device")
    }

    /** Makes ChatSecretUtils load [user]'s keys, as a new process of that user does, and gives the public ones. */
    protected fun switchTo(user: User) = ChatSecretUtils.run {
        javaClass.getDeclaredField("store").apply { isAccessible = true }.set(this, null)
        loadKeyAndInit(prefsOf(user))
        getPublicKey()
    }

    protected class Chat(val alice: IOSocket, val bob: IOSocket, val group: Group, val accepted: Secret)

    /** Alice starts a secret chat with Bob and Bob accepts it, each with their published keys. */
    protected fun openChat(): Chat {
        val a = socketOf(alice).loggedIn()
        val b = socketOf(bob).loggedIn()
        val aKey = switchTo(alice)
        val started = within { a.startSecretChat(StartSecretMessageRequest(bob.id, aKey.pDeviceId, aKey.pIdentityKey, aKey.pBaseKey, aKey.pOneTimePreKey)) }.data()
        val bKey = switchTo(bob)
        val group = within { b.acceptSecretChat(AcceptSecretMessageRequest(started.groupId, bKey.pDeviceId, bKey.pIdentityKey, bKey.pBaseKey, bKey.pOneTimePreKey)) }.data()
        return Chat(a, b, group, within { a.flowAcceptSecretChat.events.first() })
    }

    /** Stores the chat's group as [user] sees it (the partner's keys in dbSecret), and makes [user] the current one. */
    protected fun Chat.storeGroupAs(user: User) {
        db.saveListGroupToDB(listOf(component.groupSkDbMapper().mapSKToDBEntity(group, user.id)))
        component.preferencesHelperImpl().user = NeUser(id = user.id)
    }
}
