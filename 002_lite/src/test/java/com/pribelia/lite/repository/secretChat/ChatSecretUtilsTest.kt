package com.pribelia.lite.repository.secretChat

import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.socket.request.CreateMessageRequest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Secret-chat keys and encryption between Alice and Bob (see [SecretChatTestBase]). */
@RunWith(RobolectricTestRunner::class)
class ChatSecretUtilsTest : SecretChatTestBase() {

    @Test
    fun ownKeysCreatedOnceThenLoaded() {
        val published = switchTo(alice)
        val stored = prefsOf(alice).secretKey!!
        assertEquals(stored.pPublic!!.trim(), published.pBaseKey)
        assertEquals(published, switchTo(alice))
        assertEquals(stored.pIdentity, prefsOf(alice).secretKey!!.pIdentity)
        assertNotNull(PartnerSecretConfig.init(published.pBaseKey!!, published.pIdentityKey!!, published.pOneTimePreKey!!))
    }

    @Test
    fun textAndFileCrossWithTheMappersRoles() {
        val chat = openChat()
        val gid = chat.group.groupId.toString()
        val bytes = "file body".toByteArray()
        // Bob, who accepted, writes first, with the keys of Alice's start.
        val aKey = switchTo(alice).apply { pUin = alice.id }
        switchTo(bob)
        ChatSecretUtils.init(gid, aKey, false)
        val file = ChatSecretUtils.encryptFile(bytes)
        val text = ChatSecretUtils.handleTextInput("hello Alice", isEncrypt = true)
        within { chat.bob.createMessage(CreateMessageRequest(gid, 0, text, encrypted = true)) }.data()

        // Alice reads it through Message_SK_DB_Mapper, which opens her session as Alice, the owner (not by the sender).
        switchTo(alice)
        chat.storeGroupAs(alice)
        val received = within { chat.alice.flowMessage.filterNotNull().first() }
        assertEquals("hello Alice", component.messageSkDbMapper().mapToEntity(received).messageContent)
        assertArrayEquals(bytes, ChatSecretUtils.decryptFileInput(file))
        // The same ciphertext again does not decrypt: the mapper keeps it, marked encrypted.
        assertEquals("", ChatSecretUtils.decryptTextInput(text))
        component.messageSkDbMapper().mapToEntity(received.copy(messageId = "0")).let {
            assertEquals(text, it.messageContent)
            assertTrue(it.isEncrypted)
        }
        val reply = ChatSecretUtils.handleTextInput("hi Bob", isEncrypt = true)

        // Bob reads the answer through ReplyForward_SK_DB_Mapper, which picks Alice for the owner only.
        switchTo(bob)
        chat.storeGroupAs(bob)
        val answer = Message(messageId = "1", groupId = gid, type = 0, message = reply, senderUin = "${alice.id}", encrypted = true)
        assertEquals("hi Bob", component.replyForwardSkDbMapper().mapToEntity(answer).messageContent)
    }

    @Test
    fun noSessionEncryptsAndDecryptsNothing() {
        switchTo(alice)
        ChatSecretUtils.init("0", null, true)
        assertNull(ChatSecretUtils.encryptFile("plain".toByteArray()))
        assertNull(ChatSecretUtils.handleTextInput("plain", isEncrypt = true))
        assertEquals("", ChatSecretUtils.decryptTextInput("cGxhaW4="))
    }
}
