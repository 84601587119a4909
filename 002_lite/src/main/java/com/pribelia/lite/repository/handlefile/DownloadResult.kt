/*
 * Carries one download update or outcome for a URL, optionally with its response body, progress
 * and error.
 */
package com.pribelia.lite.repository.handlefile

import com.pribelia.lite.repository.handlefile.DownloadResult.DownloadResultStatus.SUCCESS
import okhttp3.ResponseBody

data class DownloadResult(
    val fileUrl: String? = null,
    var fileSave: String? = null,
    @Transient val responseBody: ResponseBody? = null,
    val status: DownloadResultStatus = SUCCESS,
    val progress: Int = 0,
    val error: String? = null
) {
    /**
     * PROGRESS marks an interim update; SUCCESS is the default status.
     */
    enum class DownloadResultStatus {
        PROGRESS, SUCCESS, FAIL
    }
}
