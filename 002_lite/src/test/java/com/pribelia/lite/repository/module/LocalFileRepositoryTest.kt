/*
 * Checks how the local file repository pages through the MediaStore files table, which here is an
 * in-memory SQLite table registered as the media provider. add() inserts rows straight into that
 * table, setting only path, date added, media type and MIME. The repository comes from a fresh
 * test component. Media come back newest first, with fifty on page 0, and a later page returns the
 * accumulated list. Documents come oldest first, and clearData() empties both lists.
 */
package com.pribelia.lite.repository.module

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore.Files.FileColumns
import android.webkit.MimeTypeMap
import com.pribelia.lite.DaggerTestComponent
import com.pribelia.lite.define.MediaType
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Local media and documents paged from the device's MediaStore. */
@RunWith(RobolectricTestRunner::class)
class LocalFileRepositoryTest {

    /** The MediaStore files table, which Robolectric leaves to the test: one SQLite table. */
    class MediaProvider : ContentProvider() {
        /**
         * Each provider instance gets its own in-memory database, and the columns carry the
         * MediaStore names.
         */
        val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER, date_modified INTEGER, media_type INTEGER, mime_type TEXT, title TEXT, _display_name TEXT, _size INTEGER)")
        }
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            db.query("files", projection, selection, args, null, null, order)
        /**
         * Rows enter only through add(), straight into db. An insert through a resolver stores
         * nothing and returns null.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun getType(uri: Uri): String? = null
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Registered under the media authority, so queries to MediaStore URIs reach this provider.
     */
    private val media = Robolectric.setupContentProvider(MediaProvider::class.java, "media")
    private val repo by lazy { DaggerTestComponent.factory().create(app).localFileRepository() }

    private fun add(path: String, added: Long, type: Int, mime: String) = media.db.insert("files", null, ContentValues().apply {
        put(FileColumns.DATA, path); put(FileColumns.DATE_ADDED, added); put(FileColumns.MEDIA_TYPE, type); put(FileColumns.MIME_TYPE, mime)
    })

    @Before
    fun grant() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Robolectric's MimeTypeMap starts without mappings, so pdf and txt are registered for the
        // document lookups.
        listOf("pdf" to "application/pdf", "txt" to "text/plain").forEach { shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(it.first, it.second) }
    }

    @Test
    fun mediaPagesNewestFirstAndPageZeroStartsAgain() {
        (1..60).forEach { add("/sdcard/DCIM/p$it.jpg", it.toLong(), FileColumns.MEDIA_TYPE_IMAGE, "image/jpeg") }
        // With date_added 61 and 62, the video and the PDF are the newest rows. The PDF is
        // MEDIA_TYPE_NONE and stays out of the media list, so the video leads the first page.
        add("/sdcard/DCIM/v.mp4", 61, FileColumns.MEDIA_TYPE_VIDEO, "video/mp4")
        add("/sdcard/Documents/d.pdf", 62, FileColumns.MEDIA_TYPE_NONE, "application/pdf")

        // Page 0 holds the newest 50 entries: v, then p60 down to p12.
        val first = repo.getMediaFileResultStream(0).toList()
        assertEquals(50, first.size)
        assertEquals(listOf("v" to MediaType.VIDEO, "p60" to MediaType.PHOTO), first.take(2).map { it.fileName to it.fileType })
        // Page 1 adds the remaining eleven photos and returns all 61 entries, ending with the
        // oldest, p1.
        val all = repo.getMediaFileResultStream(1)
        assertEquals(61 to "p1", all.size to all.last().fileName)
        // Asking for page 0 again starts over from the top instead of appending.
        assertEquals(first, repo.getMediaFileResultStream(0))
    }

    @Test
    fun documentsOldestFirstAndClearedWithTheMedia() {
        add("/sdcard/Documents/b.txt", 2, FileColumns.MEDIA_TYPE_NONE, "text/plain")
        add("/sdcard/Documents/a.pdf", 1, FileColumns.MEDIA_TYPE_NONE, "application/pdf")
        add("/sdcard/DCIM/p.jpg", 3, FileColumns.MEDIA_TYPE_IMAGE, "image/jpeg")

        // Documents come in ascending date_added order, so a.pdf (1) comes before b.txt (2), and
        // the JPEG is left out.
        assertEquals(listOf("a.pdf", "b.txt"), repo.getDocumentFileResultStream(0).map { "${it.fileName}.${it.fileExtension}" })
        // Media are loaded first, so clearData has both lists to empty.
        repo.getMediaFileResultStream(0)
        repo.clearData()
        assertEquals(true to true, repo.isMediaListEmpty() to repo.isDocumentListEmpty())
    }
}
