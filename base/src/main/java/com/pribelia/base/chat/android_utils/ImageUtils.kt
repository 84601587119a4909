package com.pribelia.base.chat.android_utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Environment
import android.view.View
import java.io.File
import java.io.IOException

/**
 * Bitmaps: sizes, decoding, drawing and saving.
 */
object ImageUtils {

    /** The width and height of the image file at [path], read without decoding it; -1 each when unreadable. */
    fun getSize(path: String): IntArray {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return intArrayOf(options.outWidth, options.outHeight)
    }

    /** The decoded image file at [path], or null. */
    fun getBitmap(path: String): Bitmap? = BitmapFactory.decodeFile(path)

    /** Writes [bitmap] to [file] in [format] at [quality], creating its folders. */
    fun save(bitmap: Bitmap, file: File?, format: Bitmap.CompressFormat, quality: Int): Boolean {
        if (file == null || !FileUtils.createOrExistsFile(file)) return false
        return try {
            file.outputStream().use { bitmap.compress(format, quality, it) }
        } catch (e: IOException) {
            false
        }
    }

    /** What [view] shows, drawn into a bitmap; null while it has no size. */
    fun view2Bitmap(view: View): Bitmap? {
        if (view.width <= 0 || view.height <= 0) return null
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** Saves [bitmap] into the gallery's DCIM/<package> folder and tells the media scanner; the file, or null. */
    fun save2Album(bitmap: Bitmap, format: Bitmap.CompressFormat, quality: Int): File? {
        val app = Utils.getApp()
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), app.packageName)
        val extension = if (format == Bitmap.CompressFormat.JPEG) "jpg" else format.name.lowercase()
        val file = File(dir, "${System.currentTimeMillis()}.$extension")
        if (!save(bitmap, file, format, quality)) return null
        FileUtils.notifySystemToScan(file)
        return file
    }
}
