/*
 * Checks the mappers that turn stored groups, messages and call logs into UI models, and that
 * build local notifications. setUp wipes the DataModule-built database from the test component,
 * stores the signed-in user (me) in preferences and the partner contact, and saves group "7" (type
 * 2) and group "8" (type 3), both with members me and bob. Messages enter through the socket-to-DB
 * mapper and syncMessage, so the UI mappers read exactly what that path stores. The last-message
 * line is read by pointing group 7's last message id at one message at a time.
 */
package com.pribelia.lite.mapper

import com.pribelia.lite.DaggerTestComponent
import com.pribelia.lite.R
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.database.group.DbMiniMemberEntity
import com.pribelia.lite.entity.database.attachment.CallGroupAttachment
import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.database.callog.DbCallEntity
import com.pribelia.lite.entity.database.message.DbAttachmentCallGroupEntity
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.repository.configs.GroupConfig
import com.pribelia.lite.util.AppUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Database to UI models (NeMessage, NeGroup), and notifications from local data. */
@RunWith(RobolectricTestRunner::class)
class DbUiMappersTest {

    private val app = RuntimeEnvironment.getApplication()
    private val component = DaggerTestComponent.factory().create(app)
    private val db = component.dbManager()
    /**
     * The two uins are the user and the partner; 7 and 8 are group ids, not uins.
     */
    private val me = 1000000000000001L
    private val bob = 1000000000000002L

    @Before
    fun setUp(): Unit = runBlocking {
        db.clearDatabase()
        component.preferencesHelperImpl().user = NeUser(id = me)
        // Only the partner gets a contact row, with registerName "Bob"; uin 42 below has none.
        db.savePartnerInfoListToDb(listOf(DbContactEntity().apply { contactId = bob; registerName = "Bob"; isPartner = true }))
        saveGroup("7", 2)
        saveGroup("8", 3)
    }

    private suspend fun saveGroup(id: String, type: Int, lastMessageId: String? = null) = db.saveGroupToDB(DbGroupEntity().apply {
        // unreadMessageCount is 2 in both groups, and the partner's seen mark at message "11" is
        // what the status checks below compare against.
        groupId = id; groupType = type; groupName = "Team"; groupMember.addAll(listOf(me, bob)); unreadMessageCount = 2
        groupLastMessageId = lastMessageId; groupSeens.add(DbMiniMemberEntity().apply { uin = bob; messageId = "11" })
    })

    /** A socket message of [from], stored through the socket → DB mapper. */
    private fun store(id: Int, type: Int, text: String? = null, attachments: String? = null, from: Long = bob, status: Long = 0L) =
        component.messageSkDbMapper().mapToEntity(Message(
            messageId = "$id", groupId = "7", type = type, message = text, attachments = attachments,
            senderUin = "$from", senderName = "Eve", createdAt = "$id", status = status
        )).also { runBlocking { db.syncMessage(it) } }

    /** The last-message line of group 7 when message [id] is its last one. */
    private fun lastLine(id: Int): String? = runBlocking {
        // Re-saving group 7 only moves its last message id, so each call shows the line for one
        // stored message.
        saveGroup("7", 2, "$id")
        component.groupDbUiMapper().mapFromDbToUIGroup(db.getGroupById("7")!!).lastMessage?.content
    }

    private fun text(id: Int, vararg args: Any) = app.getString(id, *args)

    @Test
    fun theGroupListShowsTheLastMessagePerTypeAndTheUnreadCount() {
        // Type 0 text whose "@uin" mention is shown with the contact's name.
        store(1, 0, "hi @$bob")
        store(2, 2, attachments = """{"images":[{"url":"a"}]}""")
        store(3, 2, attachments = """{"images":[{"url":"a"},{"url":"b"},{"url":"c"}]}""")
        store(4, 3, attachments = """{"audio":{"url":"a"}}""")
        // Type 8 carries the quoted message as its attachment and shows as a reply line.
        store(5, 8, "re", """{"message_id":"1","group_id":"7","type":0,"message":"hi","sender_uin":"$bob"}""")
        // Status 4 marks the message as removed, so its text "gone" is not shown.
        store(6, 0, "gone", status = 4L)
        assertEquals(
            listOf("hi @Bob", text(R.string.last_message_sent_one_image), "3 ${text(R.string.last_message_sent_images)}",
                text(R.string.last_message_audio), text(R.string.last_message_reply_message), text(R.string.message_has_been_removed)),
            (1..6).map { lastLine(it) }
        )
        // With no GroupConfig, both groups come back: group 7 under its own name, group 8 (type 3)
        // under the partner's contact name instead of "Team".
        val group = runBlocking { component.groupDbUiMapper().mapFromDbToUIGroupList(groupConfig = null) }
        assertEquals(listOf("Team" to 2, "Bob" to 2), group.map { it.name to it.unReadCount })
        // groupTypes [3] keeps only the one-to-one group "8".
        val oneToOne = runBlocking { component.groupDbUiMapper().mapFromDbToUIGroupList(groupConfig = GroupConfig(index = 0, groupTypes = arrayListOf(3))) }
        assertEquals(listOf("8"), oneToOne.map { it.id })
    }

    @Test
    fun messagesShowTheirSeenStatusAttachmentsAndSenderColour() {
        // Bob has seen up to message 11: my 10 is seen (5), my 12 only sent (1).
        val mine = listOf(store(10, 0, "a", from = me), store(12, 0, "b", from = me))
        val stranger = store(13, 0, "c", from = 42L)
        // The last two senders: 42 has no contact, so the socket sender name "Eve" is shown; bob's
        // contact name wins over it.
        val messages = component.messageDbUiMapper().mapListMessages(mine + stranger + store(14, 0, "d"))
        assertEquals(listOf(5L, 1L), messages.take(2).map { it.status })
        assertEquals(listOf("Eve", "Bob"), messages.drop(2).map { it.owner?.getDisplayName })
        // The colour comes from getRandomReceiverColor of the sender's uin and the group id 7.
        assertEquals(listOf(AppUtils.getRandomReceiverColor(42L, 7), AppUtils.getRandomReceiverColor(bob, 7)),
            messages.drop(2).map { it.owner?.colorInGroup })

        // Text attachments of images, locations, replies and forwards as the UI reads them.
        val mapper = component.messageDbUiMapper()
        val quoted = """{"message_id":"1","group_id":"7","type":0,"message":"hi","sender_uin":"$bob"}"""
        // The second argument is the message type: 2 reads images, 14 a location, 8 a reply and 9
        // a forward.
        assertEquals(2, mapper.convertStringToAttachment("""{"images":[{"url":"a"},{"url":"b"}]}""", 2, 1)?.images?.size)
        assertEquals(10.5, mapper.convertStringToAttachment("""{"location":{"lat":10.5}}""", 14, 1)?.location?.lat)
        assertEquals("hi", mapper.convertStringToAttachment(quoted, 8, 1)?.replyMessage?.content)
        assertEquals("hi", mapper.convertStringToAttachment(quoted, 9, 1)?.forwardMessage?.content)
    }

    @Test
    fun callsShowTheirTalkTimeAndActiveMembersAndNoPrivateKey() {
        // Duration runs from connectedAt, not createdAt: 4000 − 1000 = 3000.
        val log = component.callLogDbUiMapper().mapFromEntity(DbCallEntity().apply { createdAt = 1L; connectedAt = 1_000L; stoppedAt = 4_000L })
        assertEquals(3_000L, log.duration)
        val call = DbAttachmentCallGroupEntity().apply { privateKey = "secret-key"; activeUins.add("$bob") }
        assertEquals(listOf("$bob"), AttachmentCallGroup_DB_UI_Mapper().mapFromEntity(call).activeUins)
        // The entity's toString leaves out the privateKey value.
        assertFalse(call.toString().contains("secret-key"))
    }

    @Test
    fun notificationsAreBuiltFromLocalData() {
        val fcm = component.fcmLocalMapper()
        fun push(group: String, type: Int, attachment: NeAttachments? = null) = fcm.mapToEntity(NeMessage().apply {
            // The owner carries username "Bob" and id bob on each NeMessage passed in.
            groupId = group; this.type = type; content = "hi"; owner = NeUser(id = bob, username = "Bob"); this.attachment = attachment
        })
        // A group names itself and prefixes the sender; a one-to-one chat names the sender.
        assertEquals(listOf("Team", "Bob: hi", bob), push("7", 0).let { listOf(it.title, it.content, it.MSenderUin) })
        // Group 8 is type 3, so the title is the sender and the content has no prefix.
        assertEquals(listOf("Bob", "hi"), push("8", 0).let { listOf(it.title, it.content) })
        // A group call update with nobody invited reads as a group update.
        assertEquals("Bob: ${text(R.string.fcm_update_group)}", push("7", 6, NeAttachments(callGroup = CallGroupAttachment(invitedUins = emptyList()))).content)
    }
}
