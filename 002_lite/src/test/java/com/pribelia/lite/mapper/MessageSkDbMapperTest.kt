/*
 * Checks how Message_SK_DB_Mapper stores socket messages, as user 1: which attachment field each
 * message type fills, which media rows appear, how the stored status follows the group's receipts,
 * and how a delete wipes a message's media. Messages go through mapFromDomainList, then
 * saveMessageListToDb, and are read back by id, so each check covers what the database keeps.
 * Group "7" is the group of every message; createdAt is 1000 plus the id, which keeps ids and
 * times in the same order.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.util.ConvertUtil
import com.pribelia.lite.DaggerTestComponent
import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.entity.socket.Message
import com.pribelia.lite.entity.socket.MiniMember
import com.pribelia.lite.entity.ui.user.NeUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Socket to database: socket messages through Message_SK_DB_Mapper into the DB, as user 1. */
@RunWith(RobolectricTestRunner::class)
class MessageSkDbMapperTest {

    private val component = DaggerTestComponent.factory().create(RuntimeEnvironment.getApplication())
    private val db = component.dbManager()
    private lateinit var mapper: Message_SK_DB_Mapper

    @Before
    fun setUp() {
        db.clearDatabase()
        // User 1 decides which messages count as the user's own when statuses are worked out.
        component.preferencesHelperImpl().user = NeUser(id = 1L)
        mapper = component.messageSkDbMapper()
    }

    private fun message(id: Int, type: Int, attachments: String? = null, status: Long? = null, mention: Boolean = false) =
        Message(
            messageId = "$id", groupId = "7", type = type, message = "hi", attachments = attachments,
            senderUin = "2", createdAt = "${1000 + id}", status = status, isMentionAll = mention
        )

    /** Maps and stores [messages], and reads each back from the DB. */
    private fun store(vararg messages: Message): List<DbMessageEntity> {
        // false is passed as mapFromDomainList's second argument for every store; the `!!` on each
        // read fails if a message was not stored.
        db.saveMessageListToDb(mapper.mapFromDomainList(messages.toList(), false))
        return messages.map { db.getMessageById(it.messageId)!! }
    }

    @Test
    fun eachTypeFamilyStoredWithItsAttachment() {
        // The forwarded message is type 15 and its attachments are a JSON string holding a bare
        // latitude.
        val forwarded = """{"message_id":"6","group_id":"7","type":15,"attachments":"{\"latitude\":3.5}"}"""
        val families = listOf<Triple<Message, Any?, (DbMessageEntity) -> Any?>>(
            Triple(message(100, 0), "hi", { it.messageContent }),
            Triple(message(101, 0, mention = true), true, { it.isMentionAll }),
            Triple(message(102, 2, """{"images":[{"url":"a.png"},{"url":"b.png"}]}"""), listOf("a.png", "b.png"),
                { m -> m.messageAttachments?.images?.map { it.url } }),
            Triple(message(103, 3, """{"audio":{"url":"v.m4a","duration":5}}"""), 5L, { it.messageAttachments?.audio?.duration }),
            Triple(message(104, 4, """{"video":{"url":"v.mp4","thumbnail_url":"t.png"}}"""), "t.png",
                { it.messageAttachments?.video?.thumbnailUrl }),
            Triple(message(105, 12, """{"file":{"url":"f.pdf","size":2048}}"""), ConvertUtil.convertSize(2048),
                { it.messageAttachments?.file?.sizeText }),
            Triple(message(106, 10, """{"sticker_id":"s1","sticker_url":"s1.webp"}"""), "s1.webp",
                { it.messageAttachments?.stickerUrl }),
            Triple(message(107, 14, """{"location":{"lat":1.5,"long":2.5,"address":"A"}}"""), "1.5",
                { it.messageAttachments?.location?.lat }),
            Triple(message(108, 15, """{"latitude":1.5,"status":0}"""), "7", { it.messageAttachments?.liveLocation?.groupId }),
            Triple(message(109, 15, """{"latitude":1.5,"is_sos":true}"""), true, { it.messageAttachments?.liveLocation?.isSos }),
            Triple(message(110, 8, """{"message_id":"5","group_id":"7","type":0,"message":"orig"}"""), "orig",
                { it.messageAttachments?.replyMessage?.messageContent }),
            // A forwarded live location keeps its bare location object.
            Triple(message(111, 9, forwarded), 3.5, { it.messageAttachments?.forwardMessage?.messageAttachments?.liveLocation?.latitude }),
            Triple(message(112, 1, """{"call_id":"c1","accepted_uins":["3"]}"""), listOf("3"), { it.messageAttachments?.call?.acceptedUins }),
            Triple(message(113, 16, """{"groupcall_id":"gc","active_uins":["2","3"]}"""), listOf("2", "3"),
                { it.messageAttachments?.callGroup?.activeUins }),
            Triple(message(114, 6, """{"pin_message":{"message_id":"5","message":"pinned"}}"""), "pinned",
                { it.messageAttachments?.attachmentPin_message?.content }),
            Triple(message(115, 6, """{"updated_group_background":{"background_url":"bg.png","is_blur":true}}"""), "bg.png",
                { it.messageAttachments?.updatedGroupBackground?.backgroundUrl }),
        )
        val stored = store(*families.map { it.first }.toTypedArray())
        families.zip(stored).forEach { (row, entity) ->
            assertEquals("type ${row.first.type} of ${row.first.messageId}", row.second, row.third(entity))
        }
        // Media rows: one per image, the video and the file; each holds attachment JSON.
        val media = db.getMediaListByGroupId(7L, false)
        assertEquals(listOf("a.png", "b.png", "v.mp4", "f.pdf"), media.map { it.mediaUid })
        val json = component.jsonSerializer()
        // Each image gets its own row, whose attachment JSON holds only that one image.
        assertEquals(listOf("a.png"), json.asObject(media[0].attachments, NeAttachments::class.java)?.images?.map { it.url })
        assertEquals("v.mp4", json.asObject(media[2].attachments, NeAttachments::class.java)?.video?.url)
    }

    @Test
    fun statusFromTheReceiptsAndNeverLowered() = runBlocking {
        // User 1 has seen up to 106; partner 3 has seen up to 105 and received up to 110.
        val group = Group(
            groupId = 7L, groupType = 2,
            seenList = listOf(MiniMember(1L, "106"), MiniMember(3L, "105")),
            receivedList = listOf(MiniMember(3L, "110"))
        )
        db.saveGroupToDB(component.groupSkDbMapper().mapSKToDBEntity(group, 1L))
        // The user's own messages go by the partner's receipts, incoming ones by the user's own.
        val mine = listOf(104, 108, 112).map { message(it, 0).copy(senderUin = "1") }
        // Own 104 ≤ 105 is seen (5); 108 ≤ 110 is received (4); 112 is only sent (1). Incoming 106
        // ≤ 106 is seen (5) and 107 is sent (1).
        assertEquals(listOf(5L, 4L, 1L, 5L, 1L), store(*mine.toTypedArray(), message(106, 0), message(107, 0)).map { it.messageStatus })
        db.saveMessageListToDb(listOf(db.getMessageById("107")!!.apply { messageStatus = 5L }))
        // Stored as 5, message 107 keeps 5 when it arrives again with a lower receipt status.
        assertEquals(5L, store(message(107, 0)).single().messageStatus)
    }

    @Test
    fun deletedMessageLosesItsMedia() {
        store(message(120, 2, """{"images":[{"url":"a.png"}]}"""))
        assertEquals(1, db.getMediaListByGroupId(7L, false).size)
        // A delete stands over a stored "seen".
        db.saveMessageListToDb(listOf(db.getMessageById("120")!!.apply { messageStatus = 5L }))
        // A server status of 4 and a deletedUins list holding user 1 both end up stored as status
        // 3.
        val deleted = store(message(120, 2, """{"images":[{"url":"a.png"}]}""", status = 4L),
            message(121, 0).copy(deletedUins = listOf(1L)))
        assertEquals(listOf(3L, 3L), deleted.map { it.messageStatus })
        // The delete also takes away the image's media row.
        assertEquals(0, db.getMediaListByGroupId(7L, false).size)
    }
}
