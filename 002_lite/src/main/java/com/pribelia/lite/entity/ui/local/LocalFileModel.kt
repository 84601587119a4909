package com.pribelia.lite.entity.ui.local

import com.pribelia.lite.define.MediaType

/** A photo, video or document on the device; size in bytes, duration in milliseconds. */
data class LocalFileModel(
    var filePath: String,
    var fileName: String = "",
    var fileExtension: String = "",
    var fileSize: Long = 0L,
    var fileSizeText: String = "",
    var fileDuration: Long = 0L,
    var dateAdded: Long = 0L,
    var fileType: MediaType = MediaType.FILE,
)
