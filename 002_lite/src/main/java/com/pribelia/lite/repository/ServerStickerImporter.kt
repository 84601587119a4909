/*
 * Imports one downloaded sticker pack. The stream is handed to the repository to unpack under the
 * sticker folder, or under its AppDefault subfolder for default packs. The unpacked folder is then
 * registered in the database and renamed to the name the database returns.
 */
package com.pribelia.lite.repository

import com.pribelia.lite.util.FileUtils
import java.io.File
import java.io.InputStream
import com.pribelia.base.chat.android_utils.FileUtils as AndroidFileUtils

internal class ServerStickerImporter(
    private val name: String,
    private val isDefaultSticker: Boolean,
    private val repository: StickerRepository,
    private val inputStream: InputStream,
    private val id: Int?,
    private val stickerType: Int,
) {
    suspend operator fun invoke() {
        val zipFolderPath = FileUtils.stickerFolder + "/zip_" + name
        val stickerFolderPath = if (isDefaultSticker) {
            FileUtils.stickerFolder + "/AppDefault"
        } else {
            FileUtils.stickerFolder
        }
        // Both the zip path and the target folder must resolve inside their parent folder. A name
        // such as ../x escapes, so the import is skipped.
        if (!isInsideFolder(FileUtils.stickerFolder, "zip_$name") ||
            !isInsideFolder(stickerFolderPath, name)
        ) {
            return
        }

        repository.addStickerFolders(
            inputStream, zipFolderPath, stickerFolderPath
        )
        // The second parameter of mapStickerToDb keeps its default value
        val dbName = repository.mapStickerToDb(
            "$stickerFolderPath/$name", stickerServerId = id, isDefaultSticker = isDefaultSticker, stickerType = stickerType
        )
        // An empty result leaves the folder under its server name.
        if (dbName.isNotEmpty()) {
            AndroidFileUtils.rename(
                "$stickerFolderPath/$name", dbName
            )
        }
    }

    private fun isInsideFolder(folder: String, child: String): Boolean {
        val base = File("$folder/_").canonicalFile.parentFile ?: return false
        // The trailing separator stops a sibling such as /stickers2/a from matching the prefix
        // /stickers.
        val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
        return File("$folder/$child").canonicalPath.startsWith(prefix)
    }
}
