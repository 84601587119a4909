/*
 * Runs the upload and download repositories from the test component against the test server and
 * its CDN. It checks byte-for-byte round trips, progress reporting, ordered batch downloads and
 * encrypted uploads in a secret chat. uploadOf() collects results through a callback, then idles
 * the main looper so that posted progress results are in place before the asserts read them. cdn()
 * turns an upload's fileUrl into the URL that downloads fetch. The secret-chat setup comes from
 * SecretChatTestBase, whose switchTo() loads one user's keys at a time.
 */
package com.pribelia.lite.repository.handlefile

import android.os.Looper
import com.pribelia.base.chat.network.ApiResponseError
import com.pribelia.lite.define.MediaType
import com.pribelia.lite.network.model.FileUpload
import com.pribelia.lite.repository.handlefile.UploadResult.UploadResultStatus
import com.pribelia.lite.repository.secretChat.ChatSecretUtils
import com.pribelia.lite.repository.secretChat.SecretChatTestBase
import com.pribelia.lite.util.FileUtils
import java.io.File
import kotlinx.coroutines.flow.toList
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Uploads and downloads through the graph's repositories against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class UploadDownloadTest : SecretChatTestBase() {

    private val upload by lazy { component.uploadRepository() }
    private val download by lazy { component.downloadRepository() }

    /**
     * Bytes repeat the pattern it % 251, so the content is not constant and a truncated or shifted
     * copy would not compare equal.
     */
    private fun fileOf(name: String, size: Int) = File(app.filesDir, name).apply { writeBytes(ByteArray(size) { (it % 251).toByte() }) }

    /** Uploads [file] as Alice, collecting the progress results. */
    private fun uploadOf(file: File, encrypted: Boolean = false, progress: MutableList<UploadResult> = mutableListOf()) =
        within {
            // The upload uses message id m1, which comes back as the result's message and names
            // the secret folder for encrypted uploads.
            upload.uploadFiles(false, encrypted, MediaType.FILE, FileUpload(file.path, messageId = "m1"), 0, object : UploadCallBack {
                override fun onResult(result: UploadResult) { progress += result }
            })
        }.also { shadowOf(Looper.getMainLooper()).idle() }

    private fun cdn(result: UploadResult) = "${server.cdnUrl}/${result.fileUrl}"

    @Test
    fun uploadWithProgressThenDownloadWithProgressGiveTheSameBytes() {
        val file = fileOf("doc.pdf", 300_000)
        val sent = mutableListOf<UploadResult>()
        val uploaded = uploadOf(file, progress = sent)
        assertEquals(UploadResultStatus.SUCCESS, uploaded.status)
        assertEquals("m1", uploaded.message)
        // Every progress result carries PROGRESS and the full file size, and the last one's
        // progress equals the size, so upload progress counts bytes.
        assertTrue(sent.all { it.status == UploadResultStatus.PROGRESS && it.size == file.length() })
        assertEquals(file.length(), sent.last().progress)

        val received = mutableListOf<DownloadResult>()
        val result = within { download.downloadFile(cdn(uploaded), object : DownloadCallBack { override fun onResult(result: DownloadResult) { received += result } }) }
        assertArrayEquals(file.readBytes(), result.responseBody!!.bytes())
        shadowOf(Looper.getMainLooper()).idle()
        // Download progress instead ends at 100.
        assertEquals(100, received.last().progress)
        // A missing path yields a FAIL result rather than an exception.
        assertEquals(DownloadResult.DownloadResultStatus.FAIL, within { download.downloadFile("${server.cdnUrl}/missing") }.status)
    }

    @Test
    fun severalUrlsDownloadInOrderAndAMissingOneFails() {
        val urls = listOf(fileOf("a.txt", 10), fileOf("b.txt", 20)).map { cdn(uploadOf(it)) }
        // The missing URL goes last, so the two good files must come back first, in request order.
        val responses = within { download.downloadFiles(ArrayList(urls + "${server.cdnUrl}/missing")).toList() }
        assertEquals(listOf(10, 20), responses.take(2).map { it.data!!.bytes().size })
        // The failure appears in its place in the list as an ApiResponseError with 404, and the
        // flow still delivers all three responses.
        assertEquals(404, (responses[2] as ApiResponseError).errorCode)
    }

    @Test
    fun encryptedUploadIsReadByThePartnerOnly() {
        val chat = openChat()
        val gid = chat.group.groupId.toString()
        val file = fileOf("secret.pdf", 1000)
        val plain = file.readBytes()
        val aKey = switchTo(alice)
        // The accepted secret is registered for the group before Alice's session for it is opened.
        ChatSecretUtils.secretAcceptHashMap[gid] = chat.accepted
        ChatSecretUtils.init(gid, null, true)
        val uploaded = uploadOf(file, encrypted = true)
        // The plaintext copy kept under the secret folder, by message id and index 0, matches the
        // original.
        assertArrayEquals(plain, File("${FileUtils.secretFolderPath}/m1/0").readBytes())
        val body = within { download.downloadFile(cdn(uploaded)) }.responseBody!!
        val stored = body.bytes()
        // What the CDN stores differs from the plaintext, so the upload was encrypted.
        assertFalse(stored.contentEquals(plain))

        // Bob opens his side of the session with Alice's keys and saves the file decrypted.
        switchTo(bob)
        // Bob's session is built from Alice's public keys, with her id set as pUin.
        ChatSecretUtils.init(gid, aKey.copy(pUin = alice.id), false)
        val saved = FileUtils.saveEncryptedFileToLocal(stored.toResponseBody(), app.filesDir.path + "/in", "secret.pdf")
        assertArrayEquals(plain, File(saved).readBytes())
        // Bytes that do not decrypt are not saved: no path comes back.
        assertEquals("", FileUtils.saveEncryptedFileToLocal(plain.toResponseBody(), app.filesDir.path + "/in", "plain.pdf"))

        // With no session the file is not encrypted, so the upload fails instead of sending it plain.
        ChatSecretUtils.init("0", null, true)
        assertEquals(UploadResultStatus.FAIL, uploadOf(file, encrypted = true).status)
    }
}
