/*
 * Checks the mappers that turn socket groups, server contact lists, user statuses, call logs and
 * sticker responses into database entities. Rows stored ahead of time, such as a contact name or a
 * group's local background, show what survives the mapping, since every mapped entity is saved and
 * read back through the manager from the test component. Each test starts from an empty database.
 */
package com.pribelia.lite.mapper

import com.pribelia.lite.DaggerTestComponent
import com.pribelia.lite.entity.database.attachment.CallGroupAttachment
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.entity.socket.MiniMember
import com.pribelia.lite.entity.socket.Secret
import com.pribelia.lite.entity.socket.UserStatus
import com.pribelia.lite.entity.ui.contact.LocalContactInfo
import com.pribelia.lite.network.model.response.CallLogResponse
import com.pribelia.lite.network.model.response.ContactResponse
import com.pribelia.lite.network.model.response.RegisterContact
import com.pribelia.lite.network.model.response.StickerResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Socket to database: groups, contacts, call logs and stickers from socket and server models into the DB. */
@RunWith(RobolectricTestRunner::class)
class SkDbMappersTest {

    private val component = DaggerTestComponent.factory().create(RuntimeEnvironment.getApplication())
    private val db = component.dbManager()
    private val json = component.jsonSerializer()

    @Before
    fun setUp() = db.clearDatabase()

    @Test
    fun groupsOneToOneGroupAndSecret() = runBlocking {
        // Contact 2's localName "Bob" is what the one-to-one group shows as the partner's name.
        db.saveContact(listOf(DbContactEntity().apply { contactId = 2L; localName = "Bob" }))
        // Group "12" is stored beforehand with a local background and a timer, fields the socket
        // group does not carry.
        db.saveGroupToDB(DbGroupEntity().apply { groupId = "12"; groupLocalBackground = "local.png"; timeOut = 30 })
        val mapper = component.groupSkDbMapper()
        val groups = listOf(
            Group(groupId = 11L, groupType = 3, occupantUins = listOf(1L, 2L), mutedUins = listOf(1L), pinnedUins = listOf(2L)),
            Group(groupId = 12L, groupType = 2, occupantUins = listOf(1L, 2L, 3L), receivedList = listOf(MiniMember(2L, "9")),
                currentGroupCall = CallGroupAttachment(groupCallId = "gc", activeUins = listOf("2"))),
            Group(groupId = 13L, groupType = 1, occupantUins = listOf(1L, 2L),
                secrets = listOf(Secret(13L, 1L, base_key = "mine"), Secret(13L, 2L, base_key = "theirs"))),
        ).map { db.saveGroupToDB(mapper.mapSKToDBEntity(it, 1L)); db.getGroupById(it.groupId.toString())!! }

        val (single, group, secret) = groups
        assertEquals(listOf(true, false, "Bob"), listOf(single.isMute, single.isPin, single.getPartnersName))
        // A receipt key joins group id, uin and message id: "12_2_9".
        assertEquals(listOf("12_2_9"), group.groupReceives.map { it.key })
        assertEquals(listOf("2"), group.dbCurrentGroupCall?.activeIds)
        // The local background and the timer stay as stored.
        assertEquals(listOf("local.png", 30), listOf(group.groupLocalBackground, group.timeOut))
        // The partner's keys are kept, not the user's own.
        assertEquals(listOf(2L, "theirs", "13"), secret.dbSecret.let { listOf(it?.uin, it?.base_key, it?.groupId) })
    }

    @Test
    fun contactsMergedWithTheDb() = runBlocking {
        db.saveContact(listOf(
            DbContactEntity().apply { contactId = 2L; contactPhone = "0901"; localName = "Anh"; isDeleted = false },
            DbContactEntity().apply { contactId = 3L; contactPhone = "0903"; isDeleted = true },
        ))
        // Address book from the server: a known phone keeps its id and local name; a new one gets its id from the phone.
        val book = component.contactSkDbMapper().mergedContactResponseWithDbContact(
            listOf(ContactResponse("0901", "Server A"), ContactResponse("+84904", "New")), db.getAllLocalContacts())
        // "0901" matches stored contact 2; "+84904" matches nothing and comes back with id 904.
        assertEquals(listOf(2L, 904L), book.map { it.contactId })
        // The stored local name stays and the server name goes into its own field.
        assertEquals(listOf("Anh", "Server A"), listOf(book[0].localName, book[0].serverName))
        // Registered users from the server: registered data win, local name kept.
        val registered = component.contactRegisterContactDbMapper().mergedRegisteredContactWithContactDb(
            listOf(RegisterContact(2L, "0901", fullName = "Anh Nguyen")), db.getAllLocalContacts()).single()
        // The server's registration and full name are applied over the stored contact, while its
        // local name "Anh" stays.
        assertEquals(listOf(true, "Anh Nguyen", "Anh"), listOf(registered.isRegistered, registered.registerName, registered.localName))
        // Phone book: the deleted phone is dropped.
        val local = component.contactLocalContactDbMapper().mergedLocalContactWithDbContact(
            listOf(LocalContactInfo(contactName = "Phone A", contactPhone = "0901"), LocalContactInfo(contactName = "Gone", contactPhone = "0903")))
        // Phone 0903 belongs to a deleted contact and is dropped; 0901 becomes contact 2 with the
        // phone-book name.
        assertEquals(listOf(2L to "Phone A"), local.map { it.contactId to it.localName })
        db.saveContact(local)
        // Online status from the socket.
        db.saveContact(component.userSkDbStatusMapper().mapListUserStatus(listOf(UserStatus("2", 1L, lastSeenAt = 50L))))
        val stored = db.getPartnerInfoById(2L)!!
        // The status save sets contactStatus true and lastSeenAt 50 and keeps the name "Phone A"
        // saved before it.
        assertEquals(listOf("Phone A", true, 50L), listOf(stored.localName, stored.contactStatus, stored.lastSeenAt))
    }

    @Test
    fun callLogsFromTheServerShape() = runBlocking {
        val response = json.asObject("""{"calls":[{"call_id":1,"group_id":7,"media_type":1,"caller_uin":2,"accepted_uins":[1],
            "started_at":1700000000123456789,"created_at":1700000000123456}]}""", CallLogResponse::class.java)!!
        db.saveLocalCallLog(component.callLogServerDbMapper().mapFromEntityList(response.calls))
        val call = db.getLocalCallLog().single()
        // started_at is divided by 1,000,000 and created_at by 1,000, so both become
        // 1700000000123; stoppedAt stays null with no stopped_at.
        assertEquals(listOf(1L, listOf(1L), 1700000000123L, 1700000000123L, null),
            listOf(call.callId, call.acceptedUins, call.startedAt, call.createdAt, call.stoppedAt))
    }

    @Test
    fun stickerResponseIntoTheDb() {
        val response = json.asObject("""{"version":3,"stickers":[{"id":1,"name":"1","zip":"z.zip","app_id":5,"thump":"t","default":true,"type":0}]}""",
            StickerResponse::class.java)!!
        db.saveStickerListEntity(component.stickerResponseDbMapper().mapFromEntity(response))
        val stored = db.getStickerEntity()!!
        assertEquals(3, stored.version)
        // "default" maps to isDefault and "app_id" to appID.
        assertTrue(stored.stickerEntity!!.single().let { it.zip == "z.zip" && it.isDefault && it.appID == 5 })
    }
}
