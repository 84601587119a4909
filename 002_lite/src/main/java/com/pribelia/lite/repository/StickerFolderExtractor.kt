/*
 * Saves a downloaded zip stream to a file, then unpacks it into the destination. It unpacks only
 * if the write succeeded and every entry stays under that destination. Any exception is printed
 * and reported to Crashlytics instead of being thrown.
 */
package com.pribelia.lite.repository

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pribelia.base.chat.android_utils.FileIOUtils
import com.pribelia.base.chat.android_utils.FileUtils
import com.pribelia.base.chat.android_utils.ZipUtils
import java.io.File
import java.io.InputStream
import java.util.zip.ZipFile

internal class StickerFolderExtractor(
    private val zipFilePath: String,
    private val inputStream: InputStream,
    private val destPath: String,
) {
    suspend operator fun invoke() {
        try {
            val state = FileIOUtils.writeFileFromIS(zipFilePath, inputStream)
            if (state && entriesStayInDest()) {
                val listPaths = ZipUtils.unzipFile(zipFilePath, destPath)
                // The zip is deleted only after unzip returns a list, so a failed check or unzip
                // leaves it on disk.
                if (listPaths != null) {
                    FileUtils.delete(zipFilePath)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().run { recordException(e) }
        }
    }

    private fun entriesStayInDest(): Boolean {
        // Resolving a dummy child and taking its parent yields the canonical destination path.
        val base = File("$destPath/_").canonicalFile.parentFile ?: return false
        val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
        ZipFile(zipFilePath).use { zip ->
            return zip.entries().asSequence().all { entry ->
                File("$destPath/${entry.name}").canonicalPath.startsWith(prefix)
            }
        }
    }
}
