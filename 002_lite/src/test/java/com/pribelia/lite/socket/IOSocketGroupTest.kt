/*
 * Runs group requests over Alice's socket and, through the lazily opened bobSocket, as Bob, then
 * checks the server's view through the replies and later queries. A refused request comes back
 * either as ResultData.Failed or as a Success carrying false, and the tests pin down which of the
 * two each request gives. Groups are made with the group helper, which creates them as Alice.
 * data() unwraps a Success and throws a ClassCastException on anything else.
 */
package com.pribelia.lite.socket

import com.pribelia.base.chat.network.ResultData
import com.pribelia.lite.entity.socket.Group
import com.pribelia.lite.socket.request.BlockListRequest
import com.pribelia.lite.socket.request.BlockUserRequest
import com.pribelia.lite.socket.request.CreateDeepLinkRequest
import com.pribelia.lite.socket.request.DisableDeepLinkRequest
import com.pribelia.lite.socket.request.GroupRequest
import com.pribelia.lite.socket.request.JoinGroupWithLinkRequest
import com.pribelia.lite.socket.request.ListGroupRequest
import com.pribelia.lite.socket.request.ListLinkGroupRequest
import com.pribelia.lite.socket.request.MoveMembersRequest
import com.pribelia.lite.socket.request.UpdateBackgroundRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Creating, updating, leaving, muting, pinning, administering, blocking and linking groups, as the server sees them. */
@RunWith(RobolectricTestRunner::class)
class IOSocketGroupTest : SocketTestBase() {

    /**
     * Opened and logged in only when a test first uses it; socketOf records it, so closeAll
     * disconnects it after the test.
     */
    private val bobSocket by lazy { socketOf(bob).loggedIn() }

    private fun group(type: Int, members: List<Long>) =
        within { socket.createGroup(alice.id, type, members, "Team", "") }.data()

    @Test
    fun createFindAndUpdateGroups() {
        socket.loggedIn()
        // A type-3 group with Bob; checkGroup with the same type and member finds it again.
        val pair = group(3, listOf(bob.id))
        assertEquals(pair.groupId, within { socket.checkGroup(3, listOf(bob.id)) }.data().groupId)
        // The same member with type 2 finds nothing, and the reply equals a Failed built with no
        // arguments.
        assertEquals(ResultData.Failed<Group>(), within { socket.checkGroup(2, listOf(bob.id)) })

        // Carol exists only on the server; she never opens a socket in this test.
        val carol = server.createUser("Carol", "+84903", "pw")
        val team = group(2, listOf(bob.id, carol.id))
        val updated = within {
            // Name, avatar and description are replaced, the fourth argument is left null, and the
            // background is passed as a request object.
            socket.updateGroup(team.groupId, "Team 2", "a.png", "about", null, background = UpdateBackgroundRequest("bg.png", true))
        }.data()
        assertEquals(listOf("Team 2", "a.png", "about"), listOf(updated.name, updated.avatar, updated.description))
        // The updated group holds its background as a JSON string, from which the URL is read.
        assertEquals("bg.png", JSONObject(updated.background!!).getString("background_url"))
        // Only the owner or an administrator removes others.
        val refused = within { bobSocket.updateGroup(team.groupId, null, null, null, null, pull = listOf(carol.id), background = null) }
        // Bob is a plain member, so pulling Carol out comes back as Failed, not as Success(false).
        assertTrue(refused is ResultData.Failed)
        // Alice, the owner, pulls Bob out; the remaining occupants keep their order, Alice and
        // then Carol.
        assertEquals(listOf(alice.id, carol.id), within { socket.updateGroup(team.groupId, null, null, null, null, pull = listOf(bob.id), background = null) }.data().occupantUins)
    }

    @Test
    fun leaveDeleteMuteAndPin() {
        socket.loggedIn()
        val team = group(2, listOf(bob.id))
        val request = GroupRequest(team.groupId)
        // Bob is not the owner, so his delete is answered with Success(false) rather than Failed.
        assertEquals(ResultData.Success(false), within { bobSocket.deleteGroup(request) })
        // Both requests take the same argument, so they are looped over as function references.
        for (call in listOf(socket::muteGroup, socket::pinGroup)) {
            assertEquals(ResultData.Success(true), within { call(request) })
        }
        val listed = within { socket.getListGroup(ListGroupRequest(alice.id.toString(), 0, 0, 50)) }!!
        // Only Alice muted the group, so she is its only muted uin.
        assertEquals(listOf(alice.id), listed.single { it.groupId == team.groupId }.mutedUins)
        assertEquals(ResultData.Success(true), within { socket.deleteConversation(request) })
        // Deleting the conversation drops the group from Alice's list, yet muting and pinning can
        // still be undone on it afterwards.
        assertTrue(within { socket.getListGroup(ListGroupRequest(alice.id.toString(), 0, 0, 50)) }!!.none { it.groupId == team.groupId })
        assertEquals(ResultData.Success(true), within { socket.unMuteGroup(request) })
        assertEquals(ResultData.Success(true), within { socket.unPinGroup(request) })
        // Bob leaves before Alice deletes the group; a mute on the deleted group then gives
        // Success(false).
        assertEquals(ResultData.Success(true), within { bobSocket.leaveGroup(request) })
        assertEquals(ResultData.Success(true), within { socket.deleteGroup(request) })
        assertEquals(ResultData.Success(false), within { socket.muteGroup(request) })
    }

    @Test
    fun administratorsMovesAndBlocks() {
        socket.loggedIn()
        val team = group(2, listOf(bob.id))
        // A second group holding only Alice, the destination of the move.
        val target = group(2, emptyList())
        // Bob cannot make himself an administrator; Alice, the owner, can.
        assertEquals(ResultData.Success(false), within { bobSocket.addOrDeleteAdministrator(team.groupId, mutableListOf(bob.id), true) })
        assertEquals(ResultData.Success(true), within { socket.addOrDeleteAdministrator(team.groupId, mutableListOf(bob.id), true) })
        assertEquals(ResultData.Success(true), within { socket.moveMembers(MoveMembersRequest(team.groupId, target.groupId, listOf(bob.id))) })
        // After the move, the type-2 group that checkGroup finds for Bob holds Alice and Bob.
        assertEquals(listOf(alice.id, bob.id), within { socket.checkGroup(2, listOf(bob.id)) }.data().occupantUins)

        // Blocking takes a group id and a list of users; the block list, asked for by Alice's id,
        // holds Bob until he is unblocked.
        assertEquals(ResultData.Success(true), within { socket.blockUser(BlockUserRequest(target.groupId, listOf(bob.id))) })
        assertEquals(listOf(bob.id), within { socket.getBlockList(BlockListRequest(alice.id)) }.data().map { it.uin })
        assertEquals(ResultData.Success(true), within { socket.unBlockUser(BlockUserRequest(target.groupId, listOf(bob.id))) })
        assertTrue(within { socket.getBlockList(BlockListRequest(alice.id)) }.data().isEmpty())
    }

    @Test
    fun deepLinks() {
        socket.loggedIn()
        val team = group(2, emptyList())
        // The link comes back as nullable data, hence the assertion; reading the group's link then
        // returns the same value.
        val link = within { socket.createDeepLink(CreateDeepLinkRequest(team.groupId)) }.data()!!
        assertEquals(link, within { socket.getDeepLink(ListLinkGroupRequest(team.groupId)) }.data())
        // Bob joins through the link and gets back the group it belongs to.
        assertEquals(team.groupId, within { bobSocket.joinGroupWithDeepLink(JoinGroupWithLinkRequest(link)) }.data()!!.groupId)
        assertEquals(ResultData.Success(true), within { socket.disableDeepLink(DisableDeepLinkRequest(team.groupId, link)) })
        // Once the link is disabled, joining through it fails, and the group has no link, reported
        // as Success(null).
        assertTrue(within { socket.joinGroupWithDeepLink(JoinGroupWithLinkRequest(link)) } is ResultData.Failed)
        assertEquals(ResultData.Success(null), within { socket.getDeepLink(ListLinkGroupRequest(team.groupId)) })
    }
}
