/*
 * Downloads files through DownloadService: downloadFiles emits one raw response per URL from a
 * flow run on the IO dispatcher, while downloadFile fetches one URL, wraps its body with a
 * progress listener and turns the outcome into a DownloadResult.
 */
package com.pribelia.lite.repository.handlefile

import androidx.annotation.Keep
import com.pribelia.base.chat.network.ApiResponse
import com.pribelia.base.chat.network.ApiResponseSuccess
import com.pribelia.base.chat.network.BaseRepository
import com.pribelia.lite.hilt.executor.PostExecutionThread
import com.pribelia.lite.network.remote.DownloadService
import com.pribelia.lite.repository.handlefile.DownloadResult.DownloadResultStatus.FAIL
import com.pribelia.lite.repository.handlefile.DownloadResult.DownloadResultStatus.PROGRESS
import com.pribelia.lite.repository.handlefile.DownloadResult.DownloadResultStatus.SUCCESS
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.ResponseBody

@Singleton
@Keep
class DownloadRepository @Inject constructor(
    internal val downloadService: DownloadService, private val postExecutionThread: PostExecutionThread
) : BaseRepository() {

    /**
     * URLs are fetched one after another in list order, and each response is emitted as soon as
     * its call returns; the flow is cold, so no request starts until it is collected.
     */
    suspend fun downloadFiles(urls: ArrayList<String>): Flow<ApiResponse<ResponseBody>> {
        return flow {
            urls.forEach {
                val data = makeNormalApiCall { downloadService.downloadFile(it) }
                emit(data)
            }
        }.flowOn(postExecutionThread.io)
    }

    suspend fun downloadFile(url: String?, downloadCallBack: DownloadCallBack? = null): DownloadResult {
        val response = makeNormalApiCall { url?.let { downloadService.downloadFile(it) }!! }

        val listener = object : ProgressUIListener() {
                override fun onUIProgressChanged(
                    numBytes: Long, totalBytes: Long, percent: Float, speed: Float
                ) {
                    // Converts the percent fraction to a whole number by truncation, e.g. 0.456
                    // gives 45; only PROGRESS results reach the callback, while the final result
                    // is returned instead.
                    downloadCallBack?.onResult(
                        DownloadResult(
                            progress = (100 * percent).toInt(),
                            status = PROGRESS
                        )
                    )
                }
            }

        val data = ProgressHelper.withProgress(response.data, listener)

        // Replaces the body with the wrapped one so that the SUCCESS result built below carries
        // it.
        response.data = data
        return response.handleResponseDownload {
            DownloadResult(
                fileUrl = url, responseBody = response.data, status = SUCCESS
            )
        }
    }

    /**
     * doTask runs only for ApiResponseSuccess; any other response becomes a FAIL result carrying
     * its message.
     */
    private suspend fun <T : Any> ApiResponse<T>.handleResponseDownload(doTask: suspend () -> DownloadResult): DownloadResult {
        return if (this is ApiResponseSuccess) {
            doTask()
        } else {
            DownloadResult(status = FAIL, error = message)
        }
    }

}
