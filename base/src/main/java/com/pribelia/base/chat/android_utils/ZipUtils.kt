package com.pribelia.base.chat.android_utils

import java.io.File
import java.util.zip.ZipFile

/**
 * Zip archives.
 */
object ZipUtils {

    /**
     * Unpacks the archive [zipPath] into [destDir], folders included, overwriting files there.
     * Returns the files and folders made, or null when one could not be made; throws IOException
     * when the archive cannot be read.
     */
    fun unzipFile(zipPath: String, destDir: String): List<File>? {
        val made = mutableListOf<File>()
        ZipFile(zipPath).use { zip ->
            for (entry in zip.entries()) {
                val file = File(destDir, entry.name)
                made.add(file)
                if (entry.isDirectory) {
                    if (!FileUtils.createOrExistsDir(file)) return null
                } else {
                    if (!FileUtils.createOrExistsFile(file)) return null
                    zip.getInputStream(entry).use { input -> file.outputStream().use { input.copyTo(it) } }
                }
            }
        }
        return made
    }
}
