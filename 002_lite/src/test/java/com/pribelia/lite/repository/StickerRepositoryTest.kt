/*
 * Exercises the sticker repository from the test component against the test server. The tests
 * cover default sets downloaded and unzipped to disk, the store list with a market set added, the
 * current user's owned sets synced with the server, and failed downloads. Repository callbacks
 * land on the main looper, so tests wait through until(), which idles Robolectric's main looper in
 * a loop. Suspend calls go through background(), which runs them on the IO dispatcher while that
 * looper keeps turning. Each test starts with an empty database and no sticker folder on disk.
 */
package com.pribelia.lite.repository

import android.os.Looper
import com.pribelia.lite.entity.database.sticker.StickerEntity
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.repository.base.State
import com.pribelia.lite.repository.module.StickerModule
import com.pribelia.lite.socket.SocketTestBase
import com.pribelia.lite.util.CallbackStickerResult
import com.pribelia.lite.util.FileUtils
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Alice's StickerRepository from the graph against the server's sets 1, 2 (default) and 3. */
@RunWith(RobolectricTestRunner::class)
class StickerRepositoryTest : SocketTestBase() {
    private val repo by lazy { component.stickerRepository() }
    private val downloads by lazy { component.downloadRepository() }
    private val db by lazy { component.dbManager() }
    private val prefs by lazy { component.preferencesHelperImpl() }

    @Before
    fun clean() {
        // Both the rows and the unzipped folders go, because downloadDefaults restores sets from
        // folders still on disk without downloading them.
        db.clearDatabase()
        File(FileUtils.stickerFolder).deleteRecursively()
    }

    /** Runs the main looper, where the callbacks run, until [done], failing after ten seconds. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        // Each pass drains the main looper's queued tasks, then sleeps 10 ms so background threads
        // can post more. A condition already true returns at once without idling.
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs [block] off the main thread and returns its result. */
    private fun <T> background(block: suspend () -> T): T {
        // async starts on the IO pool while the main thread keeps idling the looper, so callbacks
        // the block waits on can run. runBlocking then only collects the finished result or
        // rethrows its exception.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        until { result.isCompleted }
        return runBlocking { result.await() }
    }

    private fun storeList() = background {
        // Builds the sticker store straight from the module with the repository's REST service,
        // and collects every State it emits. The test expects a local state at index 1 and a
        // merged one last.
        StickerModule.provideStickerModuleStore(
            repo.restStickerService, db, component.postExecutionThread(), component.authRepository(), component.stickerResponseDbMapper()
        ).toList()
    }

    private fun downloadDefaults() {
        val calls = AtomicInteger()
        repo.getDefaultStickersFromServer(downloads) { calls.incrementAndGet() }
        // The download counts as finished only when the callback has fired exactly once and
        // isRunning is back to false. Waiting on the count alone could let the next step start
        // while the repository is still busy.
        until { calls.get() == 1 && !repo.isRunning }
    }

    private fun assertSet(id: String, isDefault: Boolean, images: List<String>) {
        // single() fails if the category list holds zero or several sets with this id.
        val set = repo.getStickerCategory().single { it.id == id }
        assertEquals(isDefault, set.isDefault)
        assertEquals(id.toInt(), set.serverId)
        // Default sets live under AppDefault/<id> and others under <id>. For example, set 3 gives
        // stickerFolder + "/3".
        val folder = FileUtils.stickerFolder + (if (isDefault) "/AppDefault/" else "/") + id
        assertEquals(images.map { "$folder/$it" }, set.stickers!!.map { it.filePath })
        // Every image file must exist with content, which proves the zip was actually unzipped.
        // length() is 0 for a missing file.
        assertTrue(set.stickers!!.all { File(it.filePath!!).length() > 0 })
        assertEquals("$folder/a.png", set.imageUrl)
    }

    @Test
    fun defaultSetsAreDownloadedUnzippedAndStoredAndRestoredFromDiskAsDefaults() {
        downloadDefaults()
        // Only the two default sets are stored, not set 3.
        assertEquals(listOf("1", "2"), repo.getStickerCategory().mapNotNull { it.id }.sorted())
        assertSet("1", true, listOf("a.png", "b.png"))
        assertSet("2", true, listOf("a.png", "b.png"))
        assertTrue(repo.stickerAvailable.value.value)

        // Sets still on disk are stored again from their folders, without a download.
        db.removeAllStickers()
        downloadDefaults()
        assertSet("1", true, listOf("a.png", "b.png"))
    }

    @Test
    fun storeListThenOneSetDownloadedAndAdded() {
        val states = storeList()
        // The local state carries null data because the database starts empty.
        assertNull((states[1] as State.SuccessLocal).data)
        val store = (states.last() as State.SuccessMerged).data!!.stickerEntity!!
        // The merged list holds all three sets, and only 1 and 2 are flagged default.
        assertEquals(listOf(1 to true, 2 to true, 3 to false), store.map { it.id to it.isDefault })

        // The only offer is set 3, pointing at 3.zip on the test server.
        val offer = background { repo.getDownloadStickers() }.single()
        assertEquals("${server.stickerUrl}/3.zip", offer.zip)
        val added = AtomicInteger()
        // The error lambda calls error(), which throws, so a failed download fails the test.
        background { repo.downloadAndAddStickerToDBFromMarket(offer, downloads, { added.incrementAndGet() }, { error("failed") }) }
        assertEquals(1, added.get())
        assertSet("3", false, listOf("a.png", "b.png", "c.png"))
        // The set id is in the preferences as soon as the call returns. The server's copy in
        // alice.stickers changes asynchronously, hence the wait.
        assertArrayEquals(intArrayOf(3), prefs.currentUserStickers)
        until { alice.stickers == listOf(3) }
        // Once owned, set 3 is no longer offered.
        assertTrue(background { repo.getDownloadStickers() }.isEmpty())
    }

    @Test
    fun userSetsOnTheServerARecentStickerAndAllStickersRemoved() {
        storeList()
        repo.addOrRemoveStickerOfCurrentUser(3, true)
        until { alice.stickers == listOf(3) }
        // Clearing the local owned list makes the next fetch rebuild it from the server.
        prefs.currentUserStickers = null
        val fetched = AtomicInteger()
        repo.getMoreStickersOfCurrentUserFromServer(downloads, { fetched.incrementAndGet() }, { error("failed") })
        until { fetched.get() == 1 && !repo.isRunning }
        assertArrayEquals(intArrayOf(3), prefs.currentUserStickers)
        assertSet("3", false, listOf("a.png", "b.png", "c.png"))

        // A sticker id is the set id and file name joined by an underscore, and 42 becomes its
        // sentTime.
        repo.recentStickerClick("3_b.png", 42L)
        assertEquals(42L, db.getStickerById("3_b.png")?.sentTime)

        repo.addOrRemoveStickerOfCurrentUser(3, false)
        // Removal updates the preferences at once to an empty array, not to null.
        assertArrayEquals(intArrayOf(), prefs.currentUserStickers)
        until { alice.stickers.isEmpty() }

        // After the defaults are downloaded again, initStickers reports only the default callback.
        // It leaves no categories, removes the AppDefault folder and sets isNewStickersVersion.
        downloadDefaults()
        val asked = mutableListOf<String>()
        repo.initStickers(object : CallbackStickerResult<Boolean> {
            override fun callBackDefaultStickerSuccess(result: Boolean) { asked += "default" }
            override fun callBackMoreStickerSuccess(result: Boolean) { asked += "more" }
        })
        assertEquals(listOf("default"), asked)
        assertTrue(repo.getStickerCategory().isEmpty())
        assertFalse(File(FileUtils.stickerFolder + "/AppDefault").exists())
        assertTrue(prefs.isNewStickersVersion)
    }

    @Test
    fun failedDownloadsStoreNothingAndClearTheRunningFlag() {
        // The server has no 9.zip, so this download fails.
        val missing = StickerEntity().apply { id = 9; name = "9"; zip = "${server.stickerUrl}/9.zip" }
        val failed = AtomicInteger()
        // isRunning is set by hand, so the check below shows that the failure path clears it.
        repo.isRunning = true
        background { repo.downloadAndAddStickerToDBFromMarket(missing, downloads, { error("added") }, { failed.incrementAndGet() }) }
        assertEquals(1, failed.get())
        assertFalse(repo.isRunning)
        // Nothing of set 9 is left: no category row, no owned id and no zip_9 file in the sticker
        // folder.
        assertFalse(db.checkStickerCategoryAvailable(9))
        assertNull(prefs.currentUserStickers)
        assertFalse(File(FileUtils.stickerFolder, "zip_9").exists())

        // A set without a zip counts as failed, so the batch still ends.
        val ended = AtomicInteger()
        repo.isRunning = true
        background { repo.downloadAndAddStickerToDB(mutableListOf(StickerEntity().apply { id = 8; name = "8" }), downloads, { ended.incrementAndGet() }, {}) }
        assertEquals(1, ended.get())
        assertFalse(repo.isRunning)

        // The owned-sets request refused: the failure is reported and the flag does not stay on.
        prefs.user = NeUser(id = alice.id, token = "wrong")
        repo.getMoreStickersOfCurrentUserFromServer(downloads, { error("fetched") }, { failed.incrementAndGet() })
        until { failed.get() == 2 && !repo.isRunning }
    }
}
