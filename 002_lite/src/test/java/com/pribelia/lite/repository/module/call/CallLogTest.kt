/*
 * Checks that Alice's call logs are fetched from the test server per partner into the local
 * database, and that deleting one removes it both from the database and from the merged result.
 * finishedCallWith() sets up each call end to end. Alice creates a group and a call over her
 * socket and stops the call. She then waits until the partner's socket sees the stop, so the
 * server holds a finished call.
 */
package com.pribelia.lite.repository.module.call

import com.pribelia.lite.entity.socket.Call
import com.pribelia.lite.entity.ui.call.NeCallLog
import com.pribelia.lite.network.model.request.CallLogDeleteRequest
import com.pribelia.lite.network.model.request.CallLogItemByUserRequest
import com.pribelia.lite.repository.RepositoryTestBase
import com.pribelia.lite.repository.base.State
import com.pribelia.lite.socket.IOSocket
import com.pribelia.lite.socket.request.StopCallRequest
import com.pribelia.server.User
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Alice's call logs read into the database by partner, and deleted. */
@RunWith(RobolectricTestRunner::class)
class CallLogTest : RepositoryTestBase() {

    /**
     * A third user, so that logs with two different partners can be told apart.
     */
    private val carol = server.createUser("Carol", "+84903", "pw")

    /** Alice calls [user] and hangs up once the call reached them; the call id. */
    private fun finishedCallWith(user: User, theirs: IOSocket): String {
        // A group with just the partner comes first, because the call needs its id.
        val gid = within { socket.createGroup(alice.id, 3, listOf(user.id), "", "") }.data().groupId
        val created = CompletableDeferred<Call>()
        // createCall reports through a callback, which is bridged to a CompletableDeferred so that
        // within can wait on it.
        socket.createCall(alice.id, gid, listOf(user.id), 1, callSuccess = { created.complete(it) })
        val callId = within { created.await() }.callId!!
        socket.stopCall(StopCallRequest(callId, gid))
        // Waiting for the partner's stop event makes sure the call has ended on the server before
        // its id is returned.
        within { theirs.flowStopCall.filterNotNull().first() }
        return callId
    }

    /**
     * Skips every state but the first merged one and returns its data, failing if that data is
     * null.
     */
    private fun Flow<State<List<NeCallLog>?>>.merged() = within { filterIsInstance<State.SuccessMerged<List<NeCallLog>?>>().first() }.data!!

    @Test
    fun callLogsOfAPartnerIntoTheDbThenDeleted() {
        val withBob = finishedCallWith(bob, socketOf(bob).loggedIn())
        val withCarol = finishedCallWith(carol, socketOf(carol).loggedIn())
        val mappers = component.callLogServerDbMapper() to component.callLogDbUiMapper()
        val service = component.restCallLogService()

        // Each query runs the repository for one partner and returns only that partner's calls.
        fun byUser(user: User) = CallLogByUserRepository(db, mappers.first, mappers.second, service, CallLogItemByUserRequest(user.id)).asFlow().merged()
        assertEquals(listOf(withCarol), byUser(carol).map { it.id })
        assertEquals(listOf(withBob), byUser(bob).map { it.id })
        // Both fetches accumulate in the same local table, which then holds both calls.
        assertEquals(listOf(withCarol, withBob), db.getLocalCallLog().map { it.callId.toString() })

        // The delete store sends the call ids as Long values, and its merged data is the list that
        // remains.
        val left = CallLogDeleteModule.provideCallLogDeleteModuleStore(
            CallLogDeleteRequest(listOf(withBob.toLong())), service, db, component.postExecutionThread(), mappers.second, mappers.first
        ).merged()
        assertEquals(listOf(withCarol), left.map { it.id })
        // The local table keeps only Carol's call as well.
        assertEquals(listOf(withCarol), db.getLocalCallLog().map { it.callId.toString() })
    }
}
