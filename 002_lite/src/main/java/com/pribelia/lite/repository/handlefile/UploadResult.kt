/*
 * Parcelable upload outcome with a PROGRESS, SUCCESS or FAIL status, plus the file URL,
 * dimensions, index, size and progress. @Parcelize generates the parceling code, and an instance
 * built without arguments defaults to SUCCESS.
 */
package com.pribelia.lite.repository.handlefile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UploadResult(
    val fileUrl: String? = null,
    val status: UploadResultStatus = UploadResultStatus.SUCCESS,
    val message: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val index: Int? = null,
    val size: Long = 0,
    val progress: Long = 0,
    val error: String? = null
) : Parcelable {
    enum class UploadResultStatus {
        PROGRESS,
        SUCCESS,
        FAIL
    }
}
