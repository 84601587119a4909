package com.pribelia.base.chat.android_utils

import android.content.Intent
import android.net.Uri
import java.io.File

/**
 * Intents for other apps.
 */
object IntentUtils {

    /** An intent sharing [images] (those that exist) as image content uris. */
    fun getShareImageIntent(images: List<File>): Intent? {
        val uris = ArrayList<Uri>(images.mapNotNull { UriUtils.file2Uri(it) })
        return Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("image/*")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}
