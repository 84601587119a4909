/*
 * Tests group list sync, group info and media, and local group operations on GroupRepository and
 * GroupModule, signed in as Alice through RepositoryTestBase, which supplies socket, repo, db,
 * alice, bob, socketOf and within. Groups and messages are created over Alice's socket. syncPage
 * builds a GroupModule flow for one page of the server's list, and call unwraps only a successful
 * ApiResponse. The local operations test runs in one within block and chains its steps on a single
 * group, so each step depends on the state the previous one left.
 */
package com.pribelia.lite.repository

import com.pribelia.base.chat.network.ApiResponse
import com.pribelia.base.chat.network.ApiResponseError
import com.pribelia.base.chat.network.ApiResponseSuccess
import com.pribelia.lite.define.SyncType
import com.pribelia.lite.entity.database.attachment.NeAttachments
import com.pribelia.lite.entity.fcm.FcmNotification
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.entity.socket.MiniMember
import com.pribelia.lite.entity.socket.Secret
import com.pribelia.lite.entity.ui.group.NeGroup
import com.pribelia.lite.entity.ui.message.NeImage
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.network.model.response.PartnerInfo
import com.pribelia.lite.repository.base.State
import com.pribelia.lite.repository.configs.GroupConfig
import com.pribelia.lite.repository.module.GroupModule
import com.pribelia.lite.socket.request.CreateMessageRequest
import com.pribelia.lite.socket.request.GroupRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Group list sync, group info and media, and local group operations through GroupRepository and GroupModule, signed in as Alice. */
@RunWith(RobolectricTestRunner::class)
class GroupRepositoryTest : RepositoryTestBase() {

    /**
     * The group type defaults to 2, Bob is the only other member, and data() unwraps the socket
     * result.
     */
    private fun newGroup(name: String, type: Int = 2): Group =
        within { socket.createGroup(alice.id, type, listOf(bob.id), name, "") }.data()

    /**
     * attachments is passed through as a raw JSON string.
     */
    private fun send(groupId: Long, text: String, type: Int = 0, attachments: String? = null) =
        within { socket.createMessage(CreateMessageRequest(groupId.toString(), type, text, attachments)) }.data()

    /** One page of the server's group list synced into the database, as the UI gets it. */
    private fun syncPage(index: Int): List<NeGroup> {
        val states = within {
            GroupModule.provideGroupModule(
                socket, repo.groupChatService, db, component.preferencesHelperImpl(), component.groupSkDbMapper(),
                component.groupDbUiMapper(), component.messageSkDbMapper(), component.postExecutionThread(),
                component.userSkDbMapper(), GroupConfig(index = index, groupType = SyncType.LIST_SYNC_SERVER)
            ).toList()
        }
        // Any error state fails the test; the data shown is that of the final SuccessMerged state.
        assertTrue(states.none { it is State.ErrorState })
        return (states.last() as State.SuccessMerged).data!!
    }

    /**
     * The as? cast yields null for an error response, so callers use !! or ?. on the result.
     */
    private fun <T> call(flow: suspend () -> Flow<ApiResponse<T>>): T? =
        (within { flow().first() } as? ApiResponseSuccess<T>)?.data

    @Test
    fun groupListSyncsPageByPageAndDropsAGroupDeletedOnTheServer() {
        // 51 groups, each given one message. Page 0 holds the newest 50, newest first (ids 51 down
        // to 2), and page 1 holds only the first group.
        val ids = (1..51).map { i -> newGroup("g$i").groupId.also { send(it, "m$i") } }
        assertEquals(ids.drop(1).reversed().map { "$it" }, syncPage(0).map { it.id })
        assertEquals(listOf("${ids[0]}"), syncPage(1).map { it.id })
        assertEquals(51, within { db.getGroupListToDb() }.size)

        // After the newest group is deleted on the server, a resync of page 0 holds the remaining
        // 50 and the group is also gone from the database.
        within { socket.deleteGroup(GroupRequest(ids.last())) }
        assertEquals(50, syncPage(0).size)
        assertNull(repo.getGroupDbById("${ids.last()}"))
        assertEquals(50, within { db.getGroupListToDb() }.size)
    }

    @Test
    fun groupInfoMediaAndBackgroundsComeFromTheServer() {
        val gid = newGroup("team").groupId
        // A type 2 message carrying two images; the media list keeps their order, so "b.png" is at
        // index 1.
        send(gid, "", 2, """{"images":[{"url":"a.png"},{"url":"b.png"}]}""")

        val info = call { repo.getGroupInfoById(gid) }!!
        assertEquals("team", info.group?.name)
        assertEquals(listOf(bob.id), info.partnerInfos?.map { it.id })
        assertEquals(2, info.lastMessage?.type)
        // gid + 100 names no group, so the server answers with an error.
        assertTrue(within { repo.getGroupInfoById(gid + 100).first() } is ApiResponseError)

        val media = call { repo.getMediaByGroupId(hashMapOf("group_id" to "$gid")) }!!
        assertEquals(listOf("a.png", "b.png"), media.map { it.mediaUid })
        assertEquals(1, call { repo.getMediaDetailByGroupId(hashMapOf("group_id" to "$gid", "media_uid" to "b.png")) }?.index)
        assertEquals(3, call { repo.getChatBackgroundImages() }?.backgrounds?.size)
    }

    @Test
    fun localGroupOperations() = within {
        val group = newGroup("team")
        val gid = "${group.groupId}"
        // Bob sends from his own socket, so the message reaches Alice as unread.
        val message = socketOf(bob).loggedIn().createMessage(CreateMessageRequest(gid, 0, "hi")).data()
        repo.saveGroupToDB(group.apply { lastMessage = message; lastMessageId = message.messageId; unreadMessage = 1 })

        // My seen marker is behind Bob's message: it is stored unread (4), not removed.
        repo.saveMessageToDB(group.apply { seenList = listOf(MiniMember(uin = alice.id, messageId = "0")) })
        // The seen marker "0" is behind the message, so it is stored with status 4. Clearing the
        // count moves it to 5, sets the unread count to 0 and empties the notification list.
        assertEquals(4L, db.getMessageById(message.messageId)?.messageStatus)
        assertEquals(listOf("hi"), repo.getMessageUnreadForNotification(gid).map { it.content })
        repo.clearGroupMessageCountAndUpdateSeenStatus(gid)
        assertEquals(5L, db.getMessageById(message.messageId)?.messageStatus)
        assertEquals(0, repo.getListGroupDb().single().unReadCount)
        assertTrue(repo.getMessageUnreadForNotification(gid).isEmpty())

        // A temp last message of a secret chat, removed again.
        val temp = repo.createTempLastSecretMessage(gid)
        // The temp message id is its creation time plus one, as a string.
        assertEquals(temp.messageCreatedAt + 1, temp.messageId!!.toLong())
        db.syncMessage(temp)
        repo.removeTempMessageByGroupId(gid)
        assertNull(db.getMessageById(temp.messageId))

        // The partner's keys and the timeout of a secret chat are stored.
        repo.updateSecretGroup(component.groupSkDbMapper().mapSKToDBEntity(group, alice.id), Secret(uin = bob.id, identity_key = "ik"))
        assertEquals("ik", repo.getGroupDbById(gid)?.dbSecret?.identity_key)
        repo.saveTimeOutForSecretChat(repo.getGroupDbById(gid)!!, 30)
        assertEquals(30, repo.getTimeOutForSecretChat(gid))
        // A group with no stored timeout reports 0.
        assertEquals(0, repo.getTimeOutForSecretChat("none"))

        // Mute and pin take the numeric group id, while isMute and the group list use the string
        // form.
        repo.updateMuteGroupById(group.groupId, true)
        assertTrue(repo.isMute(gid))
        repo.updatePinGroupById(group.groupId, true)
        assertTrue(repo.getListGroupDb().single().isPin)
        repo.saveListPartner(listOf(PartnerInfo(id = bob.id, full_name = "Bob")))
        assertEquals("Bob", repo.getUserById(bob.id)?.getDisplayName)

        // A shown message sent again carries its images' file names; the shown one keeps its paths.
        val shown = NeMessage(groupId = gid, attachment = NeAttachments(images = listOf(NeImage(url = "a/b/c.jpg"))))
        // The resent attachment JSON holds only the file name "c.jpg", and the NeMessage passed in
        // keeps its full path, so the conversion does not change it.
        assertTrue(repo.convertNeMessageToMessage(shown).attachments!!.contains("\"c.jpg\""))
        assertEquals("a/b/c.jpg", shown.attachment?.images?.single()?.url)

        // The notification that Bob joined names him from the server's profile.
        val payload = component.jsonSerializer().asObject(repo.mapGroupToFcm(group), FcmNotification::class.java)!!
        assertEquals("Bob", payload.title)
        assertEquals(4, payload.type)
        assertEquals(group.groupId, payload.group_id)
        assertFalse(payload.content.isNullOrEmpty())
    }
}
