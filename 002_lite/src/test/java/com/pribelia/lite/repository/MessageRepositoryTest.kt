/*
 * Tests a group's message sync through MessageSyncRepository and the send path of a temp message,
 * through RepositoryTestBase's socket, repo, db and within. sync builds a new
 * MessageSyncRepository for each MessageConfig and collects all the states of its flow, so each
 * call is one independent page request. The second test stores temp messages as the UI does,
 * delivers them over the socket, and checks the database after success, failure and retry.
 */
package com.pribelia.lite.repository

import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.repository.base.State
import com.pribelia.lite.repository.configs.MessageConfig
import com.pribelia.lite.repository.module.MessageSyncRepository
import com.pribelia.lite.socket.request.BlockUserRequest
import com.pribelia.lite.socket.request.CreateMessageRequest
import com.pribelia.lite.util.TimerSupport
import kotlinx.coroutines.flow.toList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Message sync of a group's pages, and sending with a temp message, failure and retry. */
@RunWith(RobolectricTestRunner::class)
class MessageRepositoryTest : RepositoryTestBase() {

    /**
     * Every state is collected, so callers can check the order Loading, SuccessLocal, then
     * SuccessMerged or an error.
     */
    private fun sync(config: MessageConfig): List<State<List<NeMessage>>> = within {
        MessageSyncRepository(db, component.messageSkDbMapper(), config, component.messageDbUiMapper(), socket).asFlow().toList()
    }

    @Test
    fun aGroupsMessagesSyncPageByPageIntoTheDb() {
        // Bob sends three messages in a type 3 group from his own socket, so Alice's database
        // starts without them.
        val group = within { socket.createGroup(alice.id, 3, listOf(bob.id), "", "") }.data()
        val bobSocket = socketOf(bob).loggedIn()
        listOf("one", "two", "three").forEach {
            within { bobSocket.createMessage(CreateMessageRequest("${group.groupId}", 0, it)) }
        }
        // The stored NeGroup returned here is what MessageConfig takes.
        val neGroup = within { repo.saveGroupToDB(group) }!!

        // With a page size of 2, the first page is the newest two messages in ascending order
        // ("two", "three"), with the owner resolved to Bob.
        val states = sync(MessageConfig(neGroup, groupSize = 2))
        assertTrue(states.first() is State.Loading)
        assertEquals(emptyList<NeMessage>(), (states[1] as State.SuccessLocal).data)
        val page = (states.last() as State.SuccessMerged).data!!
        assertEquals(listOf("two", "three"), page.map { it.content })
        assertEquals(bob.id, page[0].owner?.id)

        // The oldest id on the first page is the cursor, so the next page holds only the older
        // "one". DataState covers whichever success state ends the flow.
        val older = (sync(MessageConfig(neGroup, page[0].id, 2)).last() as State.DataState).data!!
        assertEquals(listOf("one"), older.map { it.content })
        // After both pages, all three messages are in the database, ordered by creation time.
        assertEquals(listOf("one", "two", "three"), repo.getMessageByCreatedAt("${group.groupId}").map { it.content })

        // A group the server does not know ends in an error after the local page.
        assertTrue(sync(MessageConfig(neGroup.apply { id = "999" })).any { it is State.ErrorState })
    }

    @Test
    fun aTempMessageIsReplacedByTheServersOrFailsAndIsRetried() = within {
        val group = socket.createGroup(alice.id, 3, listOf(bob.id), "", "").data()
        val gid = "${group.groupId}"
        repo.saveGroupToDB(group)

        /** A temp message of Alice's, stored as the UI stores it before sending. */
        suspend fun temp(text: String) = DbMessageEntity().apply {
            messageId = "temp-$text"; messageGroupId = gid; messageType = 0; messageContent = text
            messageOwnerId = alice.id; messageCreatedAt = TimerSupport.nowNano(); isTemp = true; messageStatus = 0L
        }.also { db.insertMessageAndUpdateGroup(it, gid) }

        /** Sends [temp]: the server's message replaces it, or it is marked failed. */
        suspend fun deliver(temp: DbMessageEntity) =
            when (val sent = socket.createMessage(CreateMessageRequest(gid, 0, temp.messageContent, tempId = temp.messageId))) {
                is ResultData.Success -> db.insertMessageAfterCreate(temp.messageId, component.messageSkDbMapper().mapToEntity(sent.data), gid)
                else -> db.createMessageFail(temp.messageId) {}
            }

        deliver(temp("one"))
        val shown = repo.getMessageByCreatedAt(gid)
        assertEquals(listOf("one"), shown.map { it.content })
        // The replacing message has the server's positive numeric id, which also becomes the
        // group's last message id.
        assertTrue(shown.single().id!!.toLong() > 0)
        assertEquals(shown.single().id, repo.getGroupDbById(gid)?.groupLastMessageId)

        // Bob blocks Alice: the message is refused and marked failed (-1).
        val bobSocket = socketOf(bob).loggedIn()
        bobSocket.blockUser(BlockUserRequest(group.groupId, listOf(alice.id)))
        val failed = temp("two").also { deliver(it) }
        // A refused send leaves status -1, and the message appears among Alice's failed messages
        // in this group.
        assertEquals(-1L, repo.getMessageByCreatedAt(gid).last().status)
        assertEquals(listOf(failed.messageId), db.getFailMessageByGroupId(gid, alice.id).map { it.messageId })

        // Retried once unblocked: it is sent again and replaced by the server's message.
        bobSocket.unBlockUser(BlockUserRequest(group.groupId, listOf(alice.id)))
        // Retrying resets the status to 0; delivering the same entity again replaces it and
        // empties the fail list.
        db.retryMessageFail(failed.messageId) {}
        assertEquals(0L, db.getMessageById(failed.messageId)?.messageStatus)
        deliver(failed)
        assertEquals(listOf("one", "two"), repo.getMessageByCreatedAt(gid).map { it.content })
        assertTrue(db.getFailMessageByGroupId(gid, alice.id).isEmpty())
    }
}
