package com.pribelia.base.chat.android_utils

import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Whole-file reads and writes that answer false or null on failure instead of throwing.
 */
object FileIOUtils {

    /** Writes all of [input] to the file at [path], creating its folders; closes [input]. */
    fun writeFileFromIS(path: String, input: InputStream): Boolean = writeFileFromIS(File(path), input)

    /** Writes all of [input] to [file], creating its folders; closes [input]. */
    fun writeFileFromIS(file: File, input: InputStream): Boolean = input.use {
        write(file) { out -> it.copyTo(out) }
    }

    /** Writes [bytes] to [file], creating its folders; false for null bytes. */
    fun writeFileFromBytesByStream(file: File, bytes: ByteArray?): Boolean =
        bytes != null && write(file) { it.write(bytes) }

    /** The bytes of the file at [path], or null. */
    fun readFile2BytesByStream(path: String): ByteArray? = try {
        File(path).readBytes()
    } catch (e: IOException) {
        null
    }

    /** The UTF-8 text of the file at [path], or null. */
    fun readFile2String(path: String): String? = try {
        File(path).readText()
    } catch (e: IOException) {
        null
    }

    private fun write(file: File, block: (java.io.OutputStream) -> Unit): Boolean = try {
        FileUtils.createOrExistsFile(file) && file.outputStream().use { block(it); true }
    } catch (e: IOException) {
        false
    }
}
