package com.pribelia.lite.network.remote

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Downloads a file from an absolute URL, streamed rather than read into memory.
 */
interface DownloadService {
    @Streaming
    @GET
    suspend fun downloadFile(
        @Url
        url: String
    ): Response<ResponseBody>
}
