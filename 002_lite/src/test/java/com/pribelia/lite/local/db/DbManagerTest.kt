/*
 * Checks the database manager region by region: groups, messages, media, contacts, stickers, the
 * session and key store, and a full wipe. Every test works on the instance that
 * DataModule.dbManager() returns, and setUp empties it first, so no test sees rows another one
 * left behind. Entities are built by the small group, message and contact helpers, which fill only
 * the fields the queries read. Most calls are suspend functions, so those tests run inside
 * runBlocking.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.contact.DbSearchContactEntity
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.database.media.DbMediaEntity
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.entity.database.sticker.DBStickerListEntity
import com.pribelia.lite.entity.database.sticker.DbEmotionEntity
import com.pribelia.lite.entity.database.sticker.DbStickerEntity
import com.pribelia.lite.entity.database.sticker.StickerEntity
import com.pribelia.lite.hilt.data.DataModule
import io.realm.RealmList
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each region of the DbManager that DataModule provides, on the in-memory Realm stand-in. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class DbManagerTest {

    /**
     * Replaced in every setUp; lateinit because the instance only comes from DataModule at that
     * point.
     */
    private lateinit var db: DbManager

    @Before
    fun setUp() {
        db = DataModule.dbManager()
        // Without this wipe, rows from an earlier test (for example group "g1" or session "u")
        // would shift the list orders and sizes asserted below.
        db.clearDatabase()
    }

    /**
     * The default groupType is 2; lastMessageId is left null unless a test ordering by it sets
     * one.
     */
    private fun group(id: String, lastMessageId: String? = null, pin: Boolean = false, type: Int = 2) =
        DbGroupEntity().apply { groupId = id; groupLastMessageId = lastMessageId; isPin = pin; groupType = type }

    private fun message(id: String, groupId: String, createdAt: Long = 0L, temp: Boolean = false) =
        DbMessageEntity().apply {
            // messageType is fixed at 0, and isTemp marks the message that
            // removeTempMessageByGroupId and insertMessageAfterCreate replace.
            messageId = id; messageGroupId = groupId; messageCreatedAt = createdAt; messageType = 0; isTemp = temp
        }

    /**
     * The phone is "+" plus the id, so contact 2 has "+2", which updateAddedContact looks up
     * below; a null id gives the phone "+null".
     */
    private fun contact(id: Long?, registered: Boolean? = false, deleted: Boolean? = false) =
        DbContactEntity().apply { contactId = id; contactPhone = "+$id"; isRegistered = registered; isDeleted = deleted }

    @Test
    fun groups() = runBlocking {
        // saveGroupToDB gives back the stored entity, so its groupId echoes the input.
        assertEquals("g1", db.saveGroupToDB(group("g1", lastMessageId = "1"))?.groupId)
        db.saveListGroupToDB(listOf(group("g2", "9"), group("g3", "2", pin = true), group("g4", "12")))
        // Pinned first, then the larger last message id, as a number.
        assertEquals(listOf("g3", "g4", "g2", "g1"), db.getGroupListToDb().map { it.groupId })
        // An unknown id reads as null, not as an error.
        assertNull(db.getGroupUsingId("none"))

        // Group "5" is the one the block list calls address by the numeric id 5L.
        db.saveGroupToDB(group("5"))
        // Blocking merges into the stored list: [7, 8] and then [8, 9] give [7, 8, 9], with 8 not
        // added twice.
        assertEquals(listOf(7L, 8L), db.blockUserToDb(listOf(7L, 8L), 5L)?.groupBlocks)
        assertEquals(listOf(7L, 8L, 9L), db.blockUserToDb(listOf(8L, 9L), 5L)?.groupBlocks)
        // Unblocking 7 from [7, 8, 9] leaves [8, 9] in their order.
        assertEquals(listOf(8L, 9L), db.unblockUserToDb(listOf(7L), 5L)?.groupBlocks)
        // A group that is not stored gives null instead of leaving the caller suspended.
        assertNull(db.blockUserToDb(listOf(1L), 99L))
        // Each update on the missing id 99 must return null rather than leave the caller
        // suspended.
        assertNull(db.unblockUserToDb(listOf(1L), 99L))
        assertNull(db.updateMuteGroupById(99L, true))
        assertNull(db.updateBackgroundGroup(99L, "b"))
        assertNull(db.updateLocalBackgroundGroup(99L, "b"))
        assertNull(db.updateAvatarAndNameGroupById(99L, name = "n"))

        // Message "m" in group g2 shows that removing a group also drops its messages (checked by
        // the assert on "m" below).
        db.syncMessage(message("m", "g2"))
        // The array holds the groups to keep, and the null entry is skipped: g2, g4 and "5" go
        // away, while g3 (pinned) and g1 remain in that order.
        assertTrue(db.removeListGroup(arrayOf("g1", "g3", null)))
        assertEquals(listOf("g3", "g1"), db.getGroupListToDb().map { it.groupId })
        assertNull(db.getMessageById("m"))
    }

    @Test
    fun messages() = runBlocking {
        // An encrypted message with empty content is left out by the list save, as the null read
        // on "e" shows.
        val encryptedEmpty = message("e", "g", 5L).apply { isEncrypted = true; messageContent = "" }
        db.saveMessageListToDb((1L..5L).map { message("m$it", "g", it) } + encryptedEmpty + message("o", "h", 9L))
        assertNull(db.getMessageById("e"))
        // A null cursor starts from the newest message of group "g": createdAt 5 and 4. Message
        // "o" belongs to group "h" and is not counted.
        assertEquals(listOf("m5", "m4"), db.getPageMessageByCreateAt("g", null, 2L).map { it.messageId })
        // With cursor 4, only messages older than createdAt 4 count, so the page is m3 and m2.
        assertEquals(listOf("m3", "m2"), db.getPageMessageByCreateAt("g", 4L, 2L).map { it.messageId })

        db.syncMessage(message("t1", "g", 6L, temp = true))
        db.syncMessage(message("t2", "h", 6L, temp = true))
        // Only the temporary message of group "g" goes; "t2" in group "h" is still there.
        assertTrue(db.removeTempMessageByGroupId("g"))
        assertNull(db.getMessageById("t1"))
        assertEquals("t2", db.getMessageById("t2")?.messageId)

        db.saveGroupToDB(group("h"))
        // Swaps temporary "t2" for the created "c" and points group h's last message id at "c";
        // the group has to be saved first for that pointer to land.
        db.insertMessageAfterCreate("t2", message("c", "h", 7L), "h")
        assertNull(db.getMessageById("t2"))
        assertEquals("c", db.getGroupById("h")?.groupLastMessageId)

        assertTrue(db.deleteMessageByGroupId("g"))
        assertTrue(db.getMessageByGroupId("g").isEmpty())
        // Newest first: "o" has createdAt 9 and "c" has 7.
        assertEquals(listOf("o", "c"), db.getMessageByGroupId("h").map { it.messageId })
        assertNull(db.getMessageUsingId("m1"))
    }

    @Test
    fun media() {
        // Media u1 and u2 belong to group 1 and u3 to group 2; msgCreateAt equals the index, so it
        // sets the order.
        db.saveMediaListToDb((1..3).map { i ->
            DbMediaEntity().apply { mediaUid = "u$i"; groupId = if (i < 3) 1L else 2L; messId = "m$i"; msgCreateAt = i.toLong() }
        })
        // true sorts by msgCreateAt descending and false ascending.
        assertEquals(listOf("u2", "u1"), db.getMediaListByGroupId(1L, true).map { it.mediaUid })
        assertEquals(listOf("u1", "u2"), db.getMediaListByGroupId(1L, false).map { it.mediaUid })
        // The lookup is by message id, so removing "m3" takes media "u3".
        db.removeAttachmentOfDeletedMessageByMessageId("m3")
        assertNull(db.getMediaByUid("u3"))
        db.deletedListMediaOfGroup(1L)
        assertTrue(db.getMediaListByGroupId(1L, true).isEmpty())
    }

    @Test
    fun contacts() = runBlocking {
        // Contacts: 1 registered, 2 with a null registered flag, 3 deleted, and one with a null
        // id. The save still reports true.
        assertTrue(db.saveContact(listOf(contact(1L, true), contact(2L, null), contact(3L, deleted = true), contact(null))))
        // Valid means not deleted and with an id: contact 3 (deleted) and the null-id row are left
        // out.
        assertEquals(listOf(1L, 2L), db.getLocalContactsValid().map { it.contactId })
        assertEquals(listOf(1L), db.getListContactRegistered().map { it.contactId })
        // Not registered takes in the null flag (2), the deleted contact (3) and the null-id row.
        assertEquals(listOf(2L, 3L, null), db.getListContactNotRegister().map { it.contactId })

        // Deleting flags the row and keeps it: the partner lookup below still finds contact 1,
        // with isDeleted true. An unknown id gives false.
        assertTrue(db.deletedContact(1L))
        assertFalse(db.deletedContact(42L))
        assertEquals(true, db.getPartnerInfoById(1L)?.isDeleted)
        // Looked up by phone, "+2" becomes registered, while contact 1 drops out of the registered
        // list because it is now deleted.
        assertTrue(db.updateAddedContact("+2"))
        assertEquals(listOf(2L), db.getListContactRegistered().map { it.contactId })
        assertFalse(db.updateNameForContact(42L, "x"))
        assertFalse(db.updateAddedContact("+42"))

        db.saveSearchContact(DbSearchContactEntity().apply { memberId = 5L })
        assertEquals(1, db.getSearchContact().size)
        // Clears the search contacts, emptying what getSearchContact returns.
        assertTrue(db.deleteLocalContactSearch())
        assertTrue(db.getSearchContact().isEmpty())
    }

    @Test
    fun stickers() = runBlocking {
        db.saveEmotionListEntity((1..2).map { i ->
            DbEmotionEntity().apply {
                // localPosition is 1 for c1 and 0 for c2, so the category list reads c2 then c1;
                // serverId carries the index that checkStickerCategoryAvailable is later asked
                // about.
                id = "c$i"; localPosition = 2 - i; serverId = i
                stickers = RealmList<DbStickerEntity>().apply { add(DbStickerEntity().apply { id = "c${i}_s"; categoryId = "c$i" }) }
            }
        })
        assertEquals(listOf("c2", "c1"), db.getStickerCategory().map { it.id })
        assertEquals("c1", db.getStickerById("c1_s")?.categoryId)
        // Stamps 77 as the sticker's sentTime.
        db.recentStickerClick("c1_s", 77L)
        assertEquals(77L, db.getStickerById("c1_s")?.sentTime)
        // Removing a category drops its stickers as well, and its serverId 1 stops being
        // available.
        db.removeSticker("c1")
        assertFalse(db.checkStickerCategoryAvailable(1))
        assertNull(db.getStickerById("c1_s"))

        db.saveStickerListEntity(DBStickerListEntity().apply {
            stickerEntity = RealmList<StickerEntity>().apply {
                add(StickerEntity().apply { id = 1; isDefault = true })
                add(StickerEntity().apply { id = 2 })
            }
        })
        assertEquals(listOf(1, 2), db.getAllStickers().map { it.id })
        // Default sticker 1 is not offered for download.
        assertEquals(listOf(2), db.getAllStickerForDownload().map { it.id })
        // The same removeSticker also takes a sticker-list entry by its id as text, here "2".
        db.removeSticker("2")
        assertEquals(listOf(1), db.getStickerEntity()?.stickerEntity?.map { it.id })
        // One call clears both the sticker list and the categories.
        db.removeAllStickers()
        assertTrue(db.getAllStickers().isEmpty() && db.getStickerCategory().isEmpty())
    }

    @Test
    fun signalStore() {
        // Sessions are keyed by user and device: the second save for device 1 replaces "r1" with
        // "r1b" and keeps "r2".
        db.storeSession("u", 1, "r1")
        db.storeSession("u", 2, "r2")
        db.storeSession("u", 1, "r1b")
        assertEquals(listOf("r1b", "r2"), db.getSubDeviceSessions("u").map { it.sessionRecord })
        db.deleteSession("u", 2)
        assertNull(db.loadSession("u", 2))

        // Identity keys are kept per device, so device 2's key does not overwrite device 1's.
        db.saveIdentity("u", 1, "k1")
        db.saveIdentity("u", 2, "k2")
        assertEquals("k1", db.getIdentity("u", 1)?.identityKey)
        assertEquals("k2", db.getIdentity("u", 2)?.identityKey)

        // One-time and signed prekeys are separate tables: removing prekey 3 leaves signed prekey
        // 4 listed.
        db.storePreKeyStore(3, "p")
        db.storeSignedPreKey(4, "s")
        assertEquals("p", db.loadPreKeyStore(3)?.preKeyRecord)
        db.removePreKey(3)
        assertNull(db.loadPreKeyStore(3))
        assertEquals(listOf(4), db.loadSignedPreKeys().map { it.signedPreKeyId })
    }

    @Test
    fun clearDatabase() = runBlocking {
        db.saveGroupToDB(group("g"))
        db.storeSession("u", 1, "r")
        // The wipe reaches both the chat tables and the session store.
        db.clearDatabase()
        assertNull(db.getGroupById("g"))
        assertNull(db.loadSession("u", 1))
    }
}
