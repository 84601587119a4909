package com.pribelia.lite.repository.secretChat

import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.socket.request.CreateMessageRequest
import com.pribelia.lite.socket.request.DeleteSecretMessageRequest
import com.pribelia.base.chat.network.ResultData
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

/** Secret chat K1–K3 between Alice and Bob (see [SecretChatTestBase]). */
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
    fun startPushAcceptPushAndDeleteCarryTheKeys() {
        val chat = openChat()
        val aKey = switchTo(alice)
        val pushed = within { chat.bob.flowStartSecretChat.events.first() }
        assertEquals(listOf(alice.id, aKey.pIdentityKey, aKey.pBaseKey, aKey.pOneTimePreKey),
            listOf(pushed.uin, pushed.identityKey, pushed.baseKey, pushed.oneTimePreKey))
        val bKey = switchTo(bob)
        assertEquals(listOf(bob.id, bKey.pIdentityKey, bKey.pBaseKey, bKey.pOneTimePreKey),
            listOf(chat.accepted.uin, chat.accepted.identity_key, chat.accepted.base_key, chat.accepted.one_time_pre_key))

        assertEquals(ResultData.Success(true), within { chat.alice.deleteSecretChat(DeleteSecretMessageRequest(chat.group.groupId)) })
        assertEquals(chat.group.groupId, within { chat.bob.flowDeleteSecretChat.events.first() }.groupId)
    }

    @Test
    fun textAndFileCrossWithTheMappersRoles() {
        val chat = openChat()
        val gid = chat.group.groupId.toString()
        val bytes = "file body".toByteArray()
        // Alice, owner and first sender, opens her session with the keys the accept push brought.
        switchTo(alice)
        ChatSecretUtils.secretAcceptHashMap[gid] = chat.accepted
        ChatSecretUtils.init(gid, null, true)
        val file = ChatSecretUtils.encryptFile(bytes)
        val text = ChatSecretUtils.handleTextInput("hello Bob", isEncrypt = true)
        within { chat.alice.createMessage(CreateMessageRequest(gid, 0, text, encrypted = true)) }.data()

        // Bob reads it through Message_SK_DB_Mapper, which opens his session as Bob (not the sender).
        switchTo(bob)
        chat.storeGroupAs(bob)
        val received = within { chat.bob.flowMessage.filterNotNull().first() }
        assertEquals("hello Bob", component.messageSkDbMapper().mapToEntity(received).messageContent)
        assertArrayEquals(bytes, ChatSecretUtils.decryptFileInput(file))
        // The same ciphertext again does not decrypt: the mapper keeps it, marked encrypted.
        assertEquals("", ChatSecretUtils.decryptTextInput(text))
        component.messageSkDbMapper().mapToEntity(received.copy(messageId = "0")).let {
            assertEquals(text, it.messageContent)
            assertTrue(it.isEncrypted)
        }
        val reply = ChatSecretUtils.handleTextInput("hi Alice", isEncrypt = true)

        // Alice reads the answer through ReplyForward_SK_DB_Mapper, which picks Alice for the owner.
        switchTo(alice)
        chat.storeGroupAs(alice)
        val answer = Message(messageId = "1", groupId = gid, type = 0, message = reply, senderUin = "${bob.id}", encrypted = true)
        assertEquals("hi Alice", component.replyForwardSkDbMapper().mapToEntity(answer).messageContent)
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
