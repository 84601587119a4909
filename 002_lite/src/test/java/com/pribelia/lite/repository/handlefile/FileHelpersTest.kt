/*
 * Exercises the FileUtils and CompressUtil helpers under Robolectric. The tests cover saving and
 * copying response bodies to local files, MIME lookups, media duration from metadata, time-stamped
 * temp file names and image compression. Each test works in the application's filesDir. Inputs
 * come through Robolectric shadows of MimeTypeMap, MediaMetadataRetriever and BitmapFactory rather
 * than real media.
 */
package com.pribelia.lite.repository.handlefile

import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.webkit.MimeTypeMap
import com.pribelia.base.chat.android_utils.ImageUtils
import com.pribelia.lite.util.CompressUtil
import com.pribelia.lite.util.FileUtils
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.ResponseBody.Companion.asResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** Saving, copying, typing, timing and compressing local files. */
@RunWith(RobolectricTestRunner::class)
class FileHelpersTest {

    private val dir = RuntimeEnvironment.getApplication().filesDir

    @Test
    fun downloadedFilesSavedAndCopiedWithTheirExtension() {
        val bytes = "report".toByteArray()
        // A temp save names the file temp_file_ plus the given name and appends the extension.
        // isCacheFileDownloaded finds it again from the same name, type 12 and "pdf".
        val temp = FileUtils.saveFileToLocal(bytes.toResponseBody(), "r", isTemp = true, type = 12, extension = "pdf")
        assertTrue(temp, File(temp).name.let { it.startsWith("temp_file_r") && it.endsWith(".pdf") })
        assertArrayEquals(bytes, File(temp).readBytes())
        assertEquals(temp, FileUtils.isCacheFileDownloaded("r", 12, "pdf"))
        val copy = FileUtils.copyFileToLocal(temp, "c", isTemp = true, type = 2)
        // Copying with type 2 gives a .png name, and the second check rules out a doubled dot
        // before the extension.
        assertTrue(copy, copy.endsWith(".png") && !copy.endsWith("..png"))
        assertArrayEquals(bytes, File(copy).readBytes())
        // Saving as a document keeps the same bytes under the same name.
        val document = FileUtils.saveFileToLocal(bytes.toResponseBody(), "r", isSaveDocument = true, type = 12, extension = "pdf")
        assertArrayEquals(bytes, File(document).readBytes())

        // A body whose stream breaks gives no path.
        val broken = object : ForwardingSource(Buffer()) { override fun read(sink: Buffer, byteCount: Long): Long = throw IOException("reset") }
        // Every read throws IOException, and saveFileToLocal reports this as an empty string
        // instead of throwing.
        assertEquals("", FileUtils.saveFileToLocal(broken.buffer().asResponseBody(), "b", isTemp = true))
    }

    @Test
    fun mimeTypesAndMediaDuration() {
        // Robolectric's MimeTypeMap knows no extensions until they are mapped here.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        assertEquals("image/png", FileUtils.getMimeType(File("a.png")))
        // A file without an extension falls back to application/octet-stream, while
        // getDocumentMimeType gives an empty string. docx resolves without any mapping being
        // added.
        assertEquals("application/octet-stream", FileUtils.getMimeType(File("a")))
        assertEquals("application/vnd.openxmlformats-officedocument.wordprocessingml.document", FileUtils.getDocumentMimeType(File("a.docx")))
        assertEquals("", FileUtils.getDocumentMimeType(File("a")))

        // The file only needs to exist, since the shadow supplies the metadata for its path.
        val video = File(dir, "v.mp4").apply { writeBytes(ByteArray(1)) }.path
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "2500")
        // 2500 ms comes back as 2, so the duration is in seconds.
        assertEquals(2L, FileUtils.getDurationOfMediaByPath(video))
    }

    @Test
    fun tempFilesNamedByTimeAndAnImageCompressed() {
        // The names are stamped to the minute. The time is taken before and after creating them,
        // so crossing a minute boundary in between still matches one of the two stamps.
        val now = Date()
        val names = listOf(CompressUtil.createTempImageFile(), CompressUtil.createTempVideoFile(), CompressUtil.createAudioFile()).map { it!!.name }
        val stamp = SimpleDateFormat("dd.MM.yyyy_HH.mm", Locale.getDefault())
        assertTrue(names.toString(), names.all { n -> listOf(now, Date()).any { n.startsWith("Chat_${stamp.format(it)}.") } })
        // takeLast(4) checks each kind's extension: .jpg for images, .mp4 for video and .m4a for
        // audio.
        assertEquals(listOf(".jpg", ".mp4", ".m4a"), names.map { it.takeLast(4) })

        val image = File(dir, "big.png")
        // A 2000 by 1500 image (4:3) is expected back at 1440 by 1080, keeping the ratio.
        ImageUtils.save(Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }, image, Bitmap.CompressFormat.PNG, 100)
        // withTimeout fails the test instead of hanging if compression never returns.
        val compressed = runBlocking { withTimeout(10_000) { CompressUtil.compressImage(image.path) } }!!
        assertEquals(listOf(1440, 1080), ImageUtils.getSize(compressed.path).toList())
        // This file is never written, and the shadow reports 0 by 0 for its path. An image of zero
        // size compresses to null.
        val empty = File(dir, "empty.png").path.also { ShadowBitmapFactory.provideWidthAndHeightHints(it, 0, 0) }
        assertNull(runBlocking { withTimeout(10_000) { CompressUtil.compressImage(empty) } })
        // With no media store to take the image there is nothing to share.
        assertNull(FileUtils.getImageUriShare(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)))
    }
}
