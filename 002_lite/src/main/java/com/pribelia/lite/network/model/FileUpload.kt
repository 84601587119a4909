/*
 * Describes a local file to upload as a parcelable value. The MIME type is worked out from the
 * path's extension, and the size is read from disk each time either property is accessed.
 */
package com.pribelia.lite.network.model

import android.net.Uri
import android.os.Parcelable
import android.webkit.MimeTypeMap
import androidx.annotation.Keep
import java.io.File
import java.util.Locale
import java.util.Random
import kotlinx.parcelize.Parcelize

/**
 * When no name is given, the default joins the current milliseconds and two random digits, each
 * from 0 to 9, as in netalo_<millis>_3_7.
 */
@Parcelize
@Keep
class FileUpload(
    var file: String,
    val name: String = "netalo_".plus(System.currentTimeMillis())
        .plus("_").plus(Random().nextInt(10))
        .plus("_").plus(Random().nextInt(10)),
    val public: Boolean = true,
    val width: Int? = null,
    val height: Int? = null,
    val messageId: String? = null,
    val index: Int = 0
) : Parcelable {
    val fileMimeType: String
        get() {
            val mime = MimeTypeMap.getSingleton()
            val extension = MimeTypeMap.getFileExtensionFromUrl(
                Uri.fromFile(File(file)).toString()
            )
            return mime.getMimeTypeFromExtension(extension.lowercase(Locale.getDefault())) ?: "*/*"
        }

    /**
     * File.length() returns 0 when the path does not exist.
     */
    val fileSize: Long
        get() = File(file).length()

    override fun toString(): String {
        return "FileUpload(file=$file, name='$name', public=$public, width=$width, height=$height, messageId=$messageId, index=$index)"
    }
}
