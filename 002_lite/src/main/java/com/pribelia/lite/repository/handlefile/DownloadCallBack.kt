package com.pribelia.lite.repository.handlefile

import androidx.annotation.Keep

/**
 * Receives the PROGRESS results of a download.
 */
@Keep
interface DownloadCallBack {
    fun onResult(result: DownloadResult)
}
