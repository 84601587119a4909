package com.pribelia.base.chat.android_utils

import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Uris for files.
 */
object UriUtils {

    /**
     * The content uri of [file] from the app's FileProvider (authority "<package>.provider"), or null
     * when the file does not exist.
     */
    fun file2Uri(file: File): Uri? {
        if (!file.exists()) return null
        val app = Utils.getApp()
        return FileProvider.getUriForFile(app, app.packageName + ".provider", file)
    }
}
