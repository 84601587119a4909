package com.pribelia.base.chat.android_utils

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class ZipUtilsTest {

    @get:Rule
    val temp = TemporaryFolder()

    @Test
    fun unzipsAFolderWithItsFiles() {
        val zip = temp.newFile("pack.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            out.putNextEntry(ZipEntry("pack/"))
            out.putNextEntry(ZipEntry("pack/attachment.json"))
            out.write("{}".toByteArray())
            out.putNextEntry(ZipEntry("pack/img/1.png"))
            out.write(byteArrayOf(1, 2, 3))
        }
        val dest = File(temp.root, "stickers")

        val files = ZipUtils.unzipFile(zip.path, dest.path)

        assertEquals(3, files?.size)
        assertTrue(File(dest, "pack").isDirectory)
        assertEquals("{}", File(dest, "pack/attachment.json").readText())
        assertEquals(listOf<Byte>(1, 2, 3), File(dest, "pack/img/1.png").readBytes().toList())
    }
}
