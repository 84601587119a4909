package com.pribelia.base.chat.android_utils

import android.media.MediaScannerConnection
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * File and folder operations that answer with a result instead of throwing.
 */
object FileUtils {

    private val URL_PATH = "[a-zA-Z]+://\\S*".toRegex()

    /** The file at [path]. */
    fun getFileByPath(path: String): File = File(path)

    /** The size in bytes of the local file or, for a URL, of the remote one; -1 when unknown. */
    fun getFileLength(path: String): Long {
        if (!path.matches(URL_PATH)) return getLocalFileLength(path)
        return try {
            val connection = URL(path).openConnection() as HttpURLConnection
            try {
                connection.setRequestProperty("Accept-Encoding", "identity")
                if (connection.responseCode == 200) connection.contentLengthLong else -1L
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            -1L
        }
    }

    /** The size in bytes of the local file at [path]; -1 when it is no file. */
    fun getLocalFileLength(path: String): Long = File(path).let { if (it.isFile) it.length() else -1L }

    /** Whether something exists at [path]. */
    fun isFileExists(path: String): Boolean = File(path).exists()

    /** The files and folders directly in [dirPath]; empty when it is no folder. */
    fun listFilesInDir(dirPath: String): List<File> = File(dirPath).listFiles()?.toList() ?: emptyList()

    /** Deletes the file or the whole folder at [path]; true when nothing is left there. */
    fun delete(path: String): Boolean = File(path).let { !it.exists() || it.deleteRecursively() }

    /** Deletes everything inside the folder [dirPath], keeping the folder; true when it is empty or absent. */
    fun deleteAllInDir(dirPath: String): Boolean {
        val dir = File(dirPath)
        if (!dir.exists()) return true
        if (!dir.isDirectory) return false
        return dir.listFiles().orEmpty().all { it.deleteRecursively() }
    }

    /** Makes the folder [dir] with its parents; true when it exists as a folder. */
    fun createOrExistsDir(dir: String): Boolean = createOrExistsDir(File(dir))

    /** Makes the folder [dir] with its parents; true when it exists as a folder. */
    fun createOrExistsDir(dir: File): Boolean = if (dir.exists()) dir.isDirectory else dir.mkdirs()

    /** Makes the parent folders and the empty file [file]; true when it exists as a file. */
    fun createOrExistsFile(file: File): Boolean {
        if (file.exists()) return file.isFile
        val parent = file.absoluteFile.parentFile
        if (parent != null && !createOrExistsDir(parent)) return false
        return try {
            file.createNewFile()
        } catch (e: IOException) {
            false
        }
    }

    /** Copies the file or folder [src] onto [dest], overwriting it; false when [src] is missing or is [dest]. */
    fun copy(src: File, dest: File): Boolean {
        if (!src.exists() || src.absoluteFile == dest.absoluteFile) return false
        return try {
            src.copyRecursively(dest, overwrite = true)
        } catch (e: Exception) {
            false
        }
    }

    /** [copy] between two paths. */
    fun copy(srcPath: String, destPath: String): Boolean = copy(File(srcPath), File(destPath))

    /** Tells the media scanner about [file], so galleries and file apps show it. */
    fun notifySystemToScan(file: File) {
        MediaScannerConnection.scanFile(Utils.getApp(), arrayOf(file.absolutePath), null, null)
    }

    /** Renames the file or folder at [path] to [newName] in the same folder; false when that name is taken. */
    fun rename(path: String, newName: String): Boolean {
        val file = File(path)
        if (!file.exists() || newName.isEmpty()) return false
        if (newName == file.name) return true
        val target = File(file.parentFile, newName)
        return !target.exists() && file.renameTo(target)
    }
}
