/*
 * Gathers the app's file helpers: it resolves content and document Uris to file paths, pages
 * through MediaStore for images, videos and documents, reads media duration and size, writes
 * bitmaps and network bodies to disk, and opens files in other apps. Save locations come from the
 * path fields under the app's files folder, or from public external folders picked by an integer
 * type code, which getMediaType also turns into a file extension. getAllLocalMediaFiles and
 * getAllLocalDocumentFiles check read permission, take paths from the private MediaStore queries
 * and wrap each path in a LocalFileModel. Temp saves are named so that isCacheFileDownloaded can
 * find them again by name and type.
 */
package com.pribelia.lite.util

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pribelia.base.chat.android_utils.FileIOUtils
import com.pribelia.base.chat.android_utils.FileUtils as BaseFileUtils
import com.pribelia.base.chat.android_utils.UriUtils
import com.pribelia.base.chat.android_utils.Utils
import com.pribelia.base.chat.imageloader.loadBitmapSync
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.util.ConvertUtil
import com.pribelia.base.chat.util.getOnlyDigits
import com.pribelia.base.chat.util.isNotNull
import com.pribelia.lite.R
import com.pribelia.lite.define.MediaType
import com.pribelia.lite.entity.ui.local.LocalFileModel
import com.pribelia.lite.repository.secretChat.ChatSecretUtils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

import kotlinx.coroutines.ExperimentalCoroutinesApi

import okhttp3.ResponseBody

/**
 * A stateless object apart from its path strings, which are built once when the object is first
 * accessed, so Utils.getApp() must already return the application by then.
 */
@ExperimentalCoroutinesApi
object FileUtils {
    /**
     * Returns the MIME type for the file's extension, with one exception: a file with no extension
     * gets "application/octet-stream".
     */
    fun getMimeType(file: File): String? {
        try {
            val extensionOfFile: String = file.extension
            // An extension that MimeTypeMap does not know makes this return null, so callers must
            // handle null as well as the fallback string.
            return if (extensionOfFile.isNotEmpty()) {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOfFile)
            } else {
                "application/octet-stream"
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return "application/octet-stream"
        }
    }

    /**
     * Root for app-private downloads; the thumbnail and secret folders below are nested inside it.
     */
    val downloadFolderPath = "${Utils.getApp().filesDir.path}/download_file"

    /**
     * Ends with a slash because saveBitmapToFile appends the file name by plain string
     * concatenation.
     */
    private val videoThumbnailPath = "${Utils.getApp().filesDir.path}/download_file/video_thumbnail/"

    val secretFolderPath = "${Utils.getApp().filesDir.path}/download_file/secret"

    val stickerFolder = "${Utils.getApp().filesDir.path}/Stickers" //Folder contain all sticker item

    /**
     * Temp folder shared by copyFileToLocal, saveFileToLocal and isCacheFileDownloaded; all three
     * must agree on this path for cache lookups to work.
     */
    val tempFolder = "${Utils.getApp().filesDir.path}/temp_file"

    fun convertBitmapToUriTemp(bitmap: Bitmap?): Uri? {
        if (bitmap == null) return null
        val context = Utils.getApp()
        val fileCache = File(context.cacheDir.absolutePath)
        // The random UUID in the prefix, plus the random digits createTempFile adds, keeps
        // repeated calls from reusing a file.
        val f = File.createTempFile("cache${UUID.randomUUID()}", ".jpg", fileCache).apply {
            try {
                // Compress the bitmap and save in jpg format
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmapData = stream.toByteArray()

                //write the bytes in file
                val fos = FileOutputStream(this)
                fos.write(bitmapData)
                fos.flush()
                fos.close()
                Logger.d("___FileUtils = ${Uri.fromFile(this)}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Return the saved bitmap uri
        return Uri.fromFile(f)
    }

    /**
     * Saves the bitmap as a quality-100 PNG under videoThumbnailPath with a name from
     * AppUtils.createFileNamePNG and returns that File; a null bitmap returns null.
     */
    fun saveBitmapToFile(bitmap: Bitmap?): File? {
        if (bitmap == null) return null
        val videoThumbLocalFile = File(videoThumbnailPath + AppUtils.createFileNamePNG()).apply {
            // Makes sure the file exists before FileOutputStream opens it, so the write does not
            // depend on the folder having been made earlier.
            BaseFileUtils.createOrExistsFile(this)

            try {
                // Compress the bitmap and save in png format
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                val bitmapData = stream.toByteArray()

                //write the bytes in file
                val fos = FileOutputStream(this)
                fos.write(bitmapData)
                fos.flush()
                fos.close()
                Logger.d("___FileUtils = ${Uri.parse(this.path)}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return videoThumbLocalFile
    }

    /**
     * Inserts the bitmap into MediaStore images, titled with the app name, and returns the
     * resulting Uri, or null when the insert fails.
     */
    fun getImageUriShare(context: Context, bitmap: Bitmap?): Uri? {
        if (bitmap == null) return null
        val bytes = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // insertImage returns the new row as a string, or null when the insert fails, which the
        // let below turns into a null Uri.
        val path = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, context.getString(R.string.app_name), null)
        return path?.let { Uri.parse(it) }
    }

    /**
     * Get path of Uri (image)
     *
     * @param context Context
     * @param uri Uri
     * @return String?
     */
    fun getRealPathFromURI(context: Context, uri: Uri): String? {
        // Only the MediaStore branch fills these; every other branch passes nulls straight to
        // getDataColumn.
        var selectionArgs: Array<String>?
        var selection: String?

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // ExternalStorageProvider
            if (isExternalStorageDocument(uri)) {
                // External storage document ids have the form volume:relative/path, e.g.
                // "primary:DCIM/a.jpg" becomes the external storage root plus "/DCIM/a.jpg".
                val docId: String = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                return if ("primary".equals(type, ignoreCase = true)) {
                    Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                } else {
                    // Documents on any volume other than the primary one are not resolved.
                    null
                }
            } else if (isDownloadsDocument(uri)) {
                // Downloads ids are turned into a numeric row id appended to the public downloads
                // Uri, whose _data column then gives the path.
                var id: String = DocumentsContract.getDocumentId(uri)
                if (!TextUtils.isDigitsOnly(id)) {
                    // A non-numeric id is reduced with getOnlyDigits, and an empty result becomes
                    // "0", so toLong below always gets a numeric string.
                    id = id.getOnlyDigits().ifEmpty { "0" }
                }
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), id.toLong()
                )
                return getDataColumn(context, contentUri, null, null)
            } else if (isMediaDocument(uri)) {
                // Media document ids look like type:rowId, e.g. "image:42" queries the images
                // table with "_id=?" and argument "42".
                val docId: String = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]
                // An unknown type leaves contentUri null; getDataColumn then skips the query and
                // the method returns null.
                val contentUri: Uri? = when (type) {
                    "image" -> {
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    "audio" -> {
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    else -> null
                }
                selection = "_id=?"
                selectionArgs = arrayOf(split[1])
                // A document Uri whose authority matches none of the three checks falls through to
                // the final return null.
                return getDataColumn(context, contentUri, selection, selectionArgs)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // Return the remote address
            return if (isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(context, uri, null, null)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            return uri.path
        }
        // Any scheme other than content or file, including a null scheme, ends here.
        return null
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     * @param selection (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    private fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
        var cursor: Cursor? = null
        val column = "_data"
        val projection = arrayOf(column)
        try {
            // A null Uri skips the query entirely and the method returns null.
            cursor = uri?.let { context.contentResolver.query(it, projection, selection, selectionArgs, null) }
            // Only the first row is read; an empty cursor gives null.
            if (cursor != null && cursor.moveToFirst()) {
                val index = cursor.getColumnIndexOrThrow(column)
                return cursor.getString(index)
            }
        } finally {
            // The cursor is closed in finally, so it is released even when the value is returned
            // from inside the try.
            cursor?.close()
        }
        return null
    }


    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is ExternalStorageProvider.
     */
    private fun isExternalStorageDocument(uri: Uri): Boolean {
        // Authority strings are compared exactly, so these checks are case-sensitive.
        return "com.android.externalstorage.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is DownloadsProvider.
     */
    private fun isDownloadsDocument(uri: Uri): Boolean {
        return "com.android.providers.downloads.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is MediaProvider.
     */
    private fun isMediaDocument(uri: Uri): Boolean {
        return "com.android.providers.media.documents" == uri.authority
    }

    /**
     * @param uri The Uri to check.
     * @return Whether the Uri authority is Google Photos.
     */
    private fun isGooglePhotosUri(uri: Uri): Boolean {
        return "com.google.android.apps.photos.content" == uri.authority
    }

    /**
     * Returns one page of image and video file paths from MediaStore, newest first; position is
     * the zero-based index of the first row of the page.
     */
    private fun findAllMediaTypePath(context: Context, position: Int, pagingSize: Int): ArrayList<String> {
        val allMediaPath = arrayListOf<String>()
        try {
            val projection =
                arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.TITLE)
            // Builds "media_type=<image> OR media_type=<video>" from the MediaStore constants, so
            // other file kinds are excluded.
            val selection =
                (MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
            val order = MediaStore.Files.FileColumns.DATE_ADDED

            val allMediaFilesCursor =
                context.contentResolver.query(MediaStore.Files.getContentUri("external"), projection, selection, null, "$order DESC")
            allMediaFilesCursor?.let { cursor ->
                cursor.moveToPosition(position - 1)
                // With position 20 and pagingSize 20 the limit is 39, so the loop reads rows 20
                // through 39; it stops early when the cursor runs out of rows.
                val positionLimit = position - 1 + pagingSize
                val columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                while (cursor.position < positionLimit && cursor.moveToNext()) {
                    allMediaPath.add(cursor.getString(columnIndexData))
                }
            }

            // Closed only on the normal path; an exception thrown above skips this close and goes
            // straight to the catch.
            allMediaFilesCursor?.close()
        } catch (e: Exception) {
            // Errors are reported to Crashlytics, and whatever paths were collected before the
            // failure are still returned.
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return allMediaPath
    }

    /**
     * Returns one page of document paths from MediaStore with the same zero-based paging as
     * findAllMediaTypePath, but ordered oldest first by DATE_ADDED.
     */
    private fun findAllDocumentPath(context: Context, position: Int, pagingSize: Int): ArrayList<String> {
        val allDocPath = arrayListOf<String>()
        try {
            //Declaring columns we want in our cursor
            val projection =
                arrayOf(MediaStore.Files.FileColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Files.FileColumns.MIME_TYPE, MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.DATE_MODIFIED, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.SIZE)

            //Check all mime types support
            val mimeTypes = arrayListOf<String>()
            listOf("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "zip", "txt").forEach {
                // Each MIME type is wrapped in single quotes for the SQL IN list; extensions that
                // MimeTypeMap does not know are skipped by return@forEach rather than added as
                // null.
                mimeTypes.add("'${MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) ?: return@forEach}'")
            }
            // joinToString separates entries with ", ", giving e.g. mime_type IN
            // ('application/pdf', 'text/plain').
            val selectionMimeType = MediaStore.Files.FileColumns.MIME_TYPE + " IN (" + mimeTypes.joinToString() + ")"

            val allDocumentFilesCursor =
                context.contentResolver.query(MediaStore.Files.getContentUri("external"), projection, selectionMimeType, null, MediaStore.Files.FileColumns.DATE_ADDED)
            allDocumentFilesCursor?.let { cursor ->
                cursor.moveToPosition(position - 1)
                val positionLimit = position - 1 + pagingSize
                val columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                while (cursor.position < positionLimit && cursor.moveToNext()) {
                    allDocPath.add(cursor.getString(columnIndexData))
                }
            }


            allDocumentFilesCursor?.close()
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        Logger.d("2515: allDocPath = $allDocPath")
        return allDocPath
    }

    /**
     * Returns the media duration in whole seconds, or 0 when it cannot be read.
     */
    fun getDurationOfMediaByPath(path: String): Long {
        return try {
            val mmr = MediaMetadataRetriever()
            try {
                // A data source failure is only printed; extraction then yields no value, so the
                // result falls back to 0.
                mmr.setDataSource(path)
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
            }
            // The metadata is a millisecond string; a missing or non-numeric value becomes 0.
            val time = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
            mmr.release()
            // Durations are truncated to seconds, and anything up to and including 1000 ms gives
            // 0: 2500 ms gives 2, 1000 ms gives 0.
            if (time > 1000) {
                time / 1000
            } else {
                0
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            Logger.e(e.message)
            0
        }
    }

    /**
     * Returns the video width, or the height when isWidth is false, in pixels; 0 when the path has
     * no readable video dimensions or anything throws.
     */
    fun getWidthOrHeightOfMediaByPath(path: String, isWidth: Boolean): Int {
        return try {
            val mmr = MediaMetadataRetriever()
            try {
                mmr.setDataSource(path)
            } catch (ex: RuntimeException) {
                ex.printStackTrace()
            }
            val dataType =
                if (isWidth) MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH
                else MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT
            val dimension = mmr.extractMetadata(dataType)?.toIntOrNull() ?: 0
            mmr.release()
            dimension
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            0
        }
    }

    /**
     * Returns whatever bitmap the loadBitmapSync callback has stored by the time the call returns;
     * a null context skips loading and returns null.
     */
    fun getBitmapFromLocalPath(localPath: String, context: Context?): Bitmap? {
        var retBitmap: Bitmap? = null
        context?.loadBitmapSync(localPath) {
            retBitmap = it
        }
        return retBitmap
    }

    /**
     * Opens the file in another app through an ACTION_VIEW intent; callback is never invoked here.
     */
    fun openFile(context: Context, file: File, callback: () -> Unit) {
        try {
            val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                UriUtils.file2Uri(file)
            } else {
                Uri.fromFile(file)
            }

            if (isNotNull(path)) {
                val intent = Intent(Intent.ACTION_VIEW)
                val filePath: String = file.toString()

                // Matching uses contains in the listed order, so the first listed substring wins:
                // "a.docx" hits ".doc", "b.pptx" hits ".ppt", and "c.mp3" hits the audio branch
                // before any video check.
                val mimetype = when {
                    filePath.contains(".doc") ||
                            filePath.contains(".docx") -> "application/msword"
                    filePath.contains(".pdf") -> "application/pdf"
                    filePath.contains(".ppt") ||
                            filePath.contains(".pptx") -> "application/vnd.ms-powerpoint"
                    filePath.contains(".xls") ||
                            filePath.contains(".xlsx") -> "application/vnd.ms-excel"
                    filePath.contains(".zip") -> "application/zip"
                    filePath.contains(".rar") -> "application/x-rar-compressed"
                    filePath.contains(".rtf") -> "application/rtf"
                    filePath.contains(".wav") ||
                            filePath.contains(".mp3") -> "audio/x-wav"
                    filePath.contains(".gif") -> "image/gif"
                    filePath.contains(".jpg") ||
                            filePath.contains(".jpeg") ||
                            filePath.contains(".png") -> "image/jpeg"
                    filePath.contains(".txt") -> "text/plain"
                    filePath.contains(".3gp") ||
                            filePath.contains(".mpg") ||
                            filePath.contains(".mpeg") ||
                            filePath.contains(".mpe") ||
                            filePath.contains(".mp4") ||
                            filePath.contains(".avi") -> "video/*"
                    else -> {
                        "*/*"
                    }
                }
                intent.setDataAndType(path, mimetype)
                // Lets the receiving app read the Uri without holding storage permission itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Needed because context may not be an Activity, and starting an activity from
                // another context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else {
                Toast.makeText(context, "Error open this file.", Toast.LENGTH_SHORT).show()
            }
        } catch (e: ActivityNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Copies the file at copyFilePath to a temp, public or download_file location and returns the
     * new absolute path, or "" when the copy fails.
     */
    fun copyFileToLocal(
        copyFilePath: String,
        fileName: String? = null,
        isTemp: Boolean = false,
        isSaveDocument: Boolean = false,
        type: Int = 12,
        extension: String? = null
    ): String {
        val file: File
        // The type code picks the extension: 2 gives png, 3 wav, 4 mp4, and 12 uses extension or
        // "tmp".
        val fileFormat = getMediaType(type, extension)

        if (isTemp) {
            val tempDir = File(tempFolder)
            if (!tempDir.exists()) {
                tempDir.mkdirs()
            }
            val name = "temp_file_${fileName}"
            // createTempFile adds random digits between the prefix and suffix, e.g. fileName "abc"
            // with type 2 gives temp_file_abc<digits>.png, the pattern isCacheFileDownloaded
            // searches for.
            file = File.createTempFile(name, ".$fileFormat", tempDir)
        } else {
            val dir = if (isSaveDocument) {
                // Codes 2, 3, 4 and 12 map to the public Pictures, Music, Movies and Documents
                // folders; any other code goes to Downloads.
                val dirType = when (type) {
                    2 -> Environment.DIRECTORY_PICTURES
                    3 -> Environment.DIRECTORY_MUSIC
                    4 -> Environment.DIRECTORY_MOVIES
                    12 -> Environment.DIRECTORY_DOCUMENTS
                    else -> Environment.DIRECTORY_DOWNLOADS
                }
                Environment.getExternalStoragePublicDirectory(dirType)
            } else {
                // This folder sits in external storage and is separate from the app-private
                // downloadFolderPath field.
                File(Environment.getExternalStorageDirectory().path + "/download_file")
            }
            if (!dir.exists()) {
                dir.mkdirs()
            }

            // The final name comes from AppUtils.createDownloadFile using the same fileName, type
            // and extension.
            file = File(dir, AppUtils.createDownloadFile(fileName, type, extension))
        }
        return if (BaseFileUtils.copy(BaseFileUtils.getFileByPath(copyFilePath), file)) {
            // The media scanner is told about the file only after a successful copy.
            BaseFileUtils.notifySystemToScan(file)
            file.absolutePath
        } else {
            ""
        }
    }

    /**
     * Streams a response body into a file using the same folder rules as copyFileToLocal. The path
     * is returned once the write succeeded; a failed write or an exception yields "".
     */
    fun saveFileToLocal(
        body: ResponseBody?,
        fileName: String? = null,
        isTemp: Boolean = false,
        isSaveDocument: Boolean = false,
        type: Int = 12,
        extension: String? = null
    ): String {
        // A null body returns "" before any folder or file is created.
        if (body == null) return ""
        val finalFile: File
        val fileFormat = getMediaType(type, extension)
        if (isTemp) {
            val tempDir = File(tempFolder)
            if (!tempDir.exists()) {
                tempDir.mkdirs()
            }
            val name = "temp_file_${fileName}"
            finalFile = File.createTempFile(name, ".$fileFormat", tempDir)
        } else {
            val dir = if (isSaveDocument) {
                val dirType = when (type) {
                    2 -> Environment.DIRECTORY_PICTURES
                    3 -> Environment.DIRECTORY_MUSIC
                    4 -> Environment.DIRECTORY_MOVIES
                    12 -> Environment.DIRECTORY_DOCUMENTS
                    else -> Environment.DIRECTORY_DOWNLOADS
                }
                Environment.getExternalStoragePublicDirectory(dirType)
            } else {
                BaseFileUtils.getFileByPath(Environment.getExternalStorageDirectory().path + "/download_file")
            }

            // Only below Android R does this method create the target folder; on R and above the
            // folder is used as it is.
            finalFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                File(dir, AppUtils.createDownloadFile(fileName, type, extension))
            } else {
                if (!dir.exists()) {
                    dir.mkdirs()
                }

                File(dir, AppUtils.createDownloadFile(fileName, type, extension))
            }
        }

        val inputStream = body.byteStream()
        return try {
            // notifySystemToScan below runs whether or not the write succeeded; only the returned
            // path depends on isWriteFile.
            val isWriteFile = FileIOUtils.writeFileFromIS(finalFile, inputStream)
            BaseFileUtils.notifySystemToScan(finalFile)
            Logger.d("isWriteFile = $isWriteFile")
            if (isWriteFile) finalFile.absolutePath else ""
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            ""
        } finally {
            // Both the body and its stream are closed whatever the outcome, so the body cannot be
            // read again after this call.
            body.close()
            inputStream.close()
        }
    }


    /**
     * The whole body is read into memory, decrypted with ChatSecretUtils, and written to
     * path/fileName, creating the directory first. Returns the absolute path, or "" when
     * decryption or writing fails.
     */
    fun saveEncryptedFileToLocal(
        body: ResponseBody,
        path: String,
        fileName: String
    ): String {
        val finalFile: File
        // The target folder is created if missing before the file is written.
        val dir = File(path).apply {
            BaseFileUtils.createOrExistsDir(this)
        }
        // finalFile and file refer to the same File object.
        val file = File(dir, fileName).apply {
            finalFile = this
        }
        val inputStream = body.byteStream()
        return try {
            // The whole download is held in memory twice, once encrypted and once decrypted,
            // before being written.
            val isWriteFile = FileIOUtils.writeFileFromBytesByStream(
                file, ChatSecretUtils.decryptFileInput(inputStream.readBytes())
            )
            if (isWriteFile) finalFile.absolutePath else ""
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            ""
        } finally {
            body.close()
            inputStream.close()
        }
    }

    /**
     * Builds LocalFileModel entries for one page of gallery media; without READ_EXTERNAL_STORAGE
     * it returns an empty list without querying.
     */
    fun getAllLocalMediaFiles(context: Context, position: Int, pagingSize: Int): List<LocalFileModel> {
        val allMediaFile = arrayListOf<LocalFileModel>()
        val hasPermissionStore =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (hasPermissionStore) {
            findAllMediaTypePath(context, position, pagingSize).onEach { filePath ->
                val file = BaseFileUtils.getFileByPath(filePath)
                allMediaFile.add(LocalFileModel(filePath).apply {
                    // Only paths ending in ".mp4" become VIDEO and get a duration; every other
                    // path from the query is marked PHOTO.
                    fileType = if (filePath.endsWith(".mp4")) {
                        fileDuration = getDurationOfMediaByPath(filePath)
                        MediaType.VIDEO
                    } else {
                        MediaType.PHOTO
                    }
                    fileSize = BaseFileUtils.getFileLength(filePath)
                    fileSizeText = ConvertUtil.convertSize(fileSize)
                    fileExtension = file.extension
                    // dateAdded holds the file's last-modified time in milliseconds, not the
                    // MediaStore DATE_ADDED value used for ordering.
                    dateAdded = file.lastModified()
                    fileName = file.nameWithoutExtension
                })
            }
        }
        return allMediaFile
    }

    /**
     * Builds FILE entries for one page of documents, with the same permission rule and fields as
     * getAllLocalMediaFiles but no duration.
     */
    fun getAllLocalDocumentFiles(context: Context, position: Int, pagingSize: Int): List<LocalFileModel> {
        val allMediaFile = arrayListOf<LocalFileModel>()
        val hasPermissionStore =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (hasPermissionStore) {
            findAllDocumentPath(context, position, pagingSize).onEach { filePath ->
                val file = BaseFileUtils.getFileByPath(filePath)
                allMediaFile.add(LocalFileModel(filePath).apply {
                    fileType = MediaType.FILE
                    fileSize = BaseFileUtils.getFileLength(filePath)
                    fileSizeText = ConvertUtil.convertSize(fileSize)
                    fileExtension = file.extension
                    dateAdded = file.lastModified()
                    fileName = file.nameWithoutExtension
                    fileDuration = 0
                })
            }
        }
        return allMediaFile
    }

    /**
     * Maps office, pdf, txt and zip extensions to fixed MIME types, asks MimeTypeMap for others,
     * and returns "" when nothing matches, when there is no extension, or on an error.
     */
    fun getDocumentMimeType(file: File): String {
        try {
            val extensionOfFile: String = file.extension
            if (extensionOfFile.isNotEmpty()) {
                // The comparison is case-sensitive, so "PDF" skips the fixed table and is looked
                // up in MimeTypeMap instead.
                return when (extensionOfFile) {
                    "doc" -> "application/msword"
                    "pdf" -> "application/pdf"
                    "ppt" -> "application/vnd.ms-powerpoint"
                    "txt" -> "text/plain"
                    "xls" -> "application/vnd.ms-excel"
                    "zip" -> "application/zip"
                    "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                    "pptx" -> "application/vnd.openxmlformats-officedocument.presentationml.presentation"
                    "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
                    else -> MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionOfFile) ?: ""
                }
            } else {
                return ""
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Wraps one path in a LocalFileModel of the given type; isLocal picks
     * BaseFileUtils.getLocalFileLength instead of getFileLength for the size.
     */
    fun getLocalFileByPath(path: String, type: MediaType, isLocal: Boolean = false): LocalFileModel {
        val file = BaseFileUtils.getFileByPath(path)
        return LocalFileModel(path).apply {
            // Only VIDEO and AUDIO read a duration in seconds; every other type gets 0.
            fileDuration = if (type == MediaType.VIDEO || type == MediaType.AUDIO) {
                getDurationOfMediaByPath(path)
            } else {
                0
            }
            fileType = type
            fileSize = if (isLocal) {
                BaseFileUtils.getLocalFileLength(path)
            } else {
                BaseFileUtils.getFileLength(path)
            }
            fileSizeText = ConvertUtil.convertSize(fileSize)
            fileExtension = file.extension
            dateAdded = file.lastModified()
            fileName = file.nameWithoutExtension
        }
    }

    /**
     * Returns true for a directory with no entries and also for any path that is not a directory,
     * including one that does not exist.
     */
    fun isFolderEmpty(path: String): Boolean {
        val file: File = File(path)
        return if (file.isDirectory) {
            file.list().isEmpty()
        } else {
            true
        }
    }

    /**
     * Looks in the temp folder for a file saved by copyFileToLocal or saveFileToLocal with isTemp
     * set and returns its path, or null when none matches.
     */
    fun isCacheFileDownloaded(fileName: String, fileType: Int, extension: String? = null): String? {
        val tempDir = File(tempFolder)
        val fileFormat = getMediaType(fileType, extension)
        val name = "temp_file_${fileName}"
        // The save's createTempFile puts a random number between the name and the extension.
        val pattern = Regex(Regex.escape(name) + "\\d+" + Regex.escape(".$fileFormat"))
        // listFiles gives null when the folder is missing, which yields null; when several files
        // match, the first one listed is returned.
        return tempDir.listFiles()?.firstOrNull { pattern.matches(it.name) }?.path
    }

    /**
     * Gives the filename extension, without its dot, for a type code: 12 with "pdf" gives "pdf",
     * 2 gives "png".
     */
    fun getMediaType(fileType: Int, extension: String? = null): String {
        return when (fileType) {
            2 -> {
                "png"
            }
            3 -> {
                "wav"
            }
            4 -> {
                "mp4"
            }
            12 -> {
                // A blank extension counts as absent, so "   " gives "tmp".
                if (!extension.isNullOrBlank()) extension else "tmp"
            }
            else -> {
                "tmp"
            }
        }
    }

    /**
     * Reports NULL when the folder cannot be listed (missing, not a directory, or unreadable),
     * EMPTY when it has no entries, and EXISTS otherwise.
     */
    fun folderIsEmptyOrNull(folderPath: String): FolderStatus {
        val directory = File(folderPath)
        val contents = directory.listFiles()
        return when {
            contents == null -> {
                Logger.e("2513 - folderIsNull")
                FolderStatus.NULL
            }
            contents.isEmpty() -> {
                Logger.e("2513 - folderIsEmpty")
                FolderStatus.EMPTY
            }
            else -> {
                FolderStatus.EXISTS
            }
        }
    }

    /**
     * The three results folderIsEmptyOrNull returns.
     */
    enum class FolderStatus{
        NULL,
        EMPTY,
        EXISTS
    }
}
