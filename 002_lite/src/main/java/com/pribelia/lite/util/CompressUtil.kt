/*
 * Creates timestamp-named scratch files for images, video and audio in the app's external storage.
 * It also shrinks a picture so that its shorter side fits Constants.IMAGE_SIZE and saves the
 * result as a JPEG. Both suspend functions resume their continuation once on each path. Failures
 * in the suspend functions and the file factories are printed and reported to Crashlytics, then
 * turned into null or false rather than thrown.
 */
package com.pribelia.lite.util

import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Environment
import android.widget.ImageView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pribelia.base.chat.android_utils.FileUtils
import com.pribelia.base.chat.android_utils.ImageUtils
import com.pribelia.base.chat.android_utils.PathUtils
import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.base.chat.android_utils.TimeUtils
import com.pribelia.base.chat.android_utils.Utils
import com.pribelia.lite.R
import java.io.File
import kotlinx.coroutines.suspendCancellableCoroutine

object CompressUtil {
    /**
     * Decoding, scaling and saving run synchronously inside the suspend block on the caller's
     * thread, so the caller chooses the dispatcher. The file at imageFilePath is only read, and a
     * new file is returned.
     */
    suspend fun compressImage(imageFilePath: String): File? {
        return suspendCancellableCoroutine { cancellableContinuation ->
            try {
                val destinationPath = createTempImageFile()

                val imageSize = ImageUtils.getSize(imageFilePath)

                // The scale brings the shorter side down to Constants.IMAGE_SIZE, and 0 means no
                // resize. With a limit of 1000, a 4000x3000 image gets 1000/3000 ≈ 0.333 and
                // becomes about 1333x1000. An 800x600 image keeps a scale of 0.
                var scale: Float
                if (imageSize[0] > imageSize[1]) {
                    // Width > Height
                    scale = if (imageSize[1] > Constants.IMAGE_SIZE) Constants.IMAGE_SIZE / imageSize[1] else 0f
                } else {
                    // Height > Width or Height == Width
                    scale = if (imageSize[0] > Constants.IMAGE_SIZE) Constants.IMAGE_SIZE / imageSize[0] else 0f
                }

                // If decoding fails or the bitmap is empty, the function resumes with null and
                // skips saving.
                val bitmap: Bitmap = ImageUtils.getBitmap(imageFilePath)
                    ?: return@suspendCancellableCoroutine cancellableContinuation.resume(null) {}

                if (bitmap.width == 0 || bitmap.height == 0) {
                    return@suspendCancellableCoroutine cancellableContinuation.resume(null) {}
                }

                val bitmapNew: Bitmap = if (scale > 0) {
                    val matrix = Matrix()
                    matrix.setScale(scale, scale)
                    // The filter flag set to true smooths the pixels of the downscaled bitmap.
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                } else {
                    bitmap
                }

                // Quality 100 keeps JPEG loss as low as the encoder allows.
                ImageUtils.save(bitmapNew, destinationPath, Bitmap.CompressFormat.JPEG, 100)

                // Resumes with the destination file, or null when none could be created. The
                // empty lambda is the cancellation handler.
                cancellableContinuation.resume(destinationPath) {}

            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e)
                cancellableContinuation.resume(null) {}
            }
        }
    }

    /**
     * Saves the view's current drawing to the device album as a JPEG.
     */
    private suspend fun convertViewToFile(imageView: ImageView): Boolean {
        return suspendCancellableCoroutine { cancellableContinuation ->
            try {
                // Resumes with true only when the view yields a bitmap. No bitmap or an exception
                // resumes with false.
                ImageUtils.view2Bitmap(imageView)?.let {
                    ImageUtils.save2Album(it, Bitmap.CompressFormat.JPEG, 100)
                    cancellableContinuation.resume(true) {}
                } ?: cancellableContinuation.resume(false) {}
            } catch (e: Exception) {
                e.printStackTrace()
                cancellableContinuation.resume(false) {}
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * The name is the app name followed by a day.month.year_hour.minute.second stamp.
     * File.createTempFile adds random digits after this prefix, so two files made in the same
     * second still get different names.
     */
    private fun createFileName(): String {
        return "${StringUtils.getString(R.string.app_name)}_${TimeUtils.date2String(TimeUtils.getNowDate(), "dd.MM.yyyy_HH.mm.ss")}"
    }

    private fun createImageFile(): File? {
        return try {
            // Unlike the other factories, this one gets its directory from PathUtils instead of
            // getExternalFilesDir.
            val storageDir: File? = FileUtils.getFileByPath(PathUtils.getExternalAppPicturesPath())
            File.createTempFile(createFileName(), ".jpg", storageDir)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    fun createTempImageFile(): File? {
        return try {
            // getExternalFilesDir returns null when external storage is unavailable.
            // createTempFile then uses the system temporary directory.
            val storageDir: File? = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            File.createTempFile(createFileName(), ".jpg", storageDir)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    fun createTempVideoFile(): File? {
        return try {
            val storageDir: File? = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_MOVIES)
            File.createTempFile(createFileName(), ".mp4", storageDir)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    fun createAudioFile(): File? {
        return try {
            // Audio files go in the same Pictures directory as images, and only the .m4a suffix
            // sets them apart.
            val storageDir: File? = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            File.createTempFile(createFileName(), ".m4a", storageDir)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }
}
