package com.pribelia.lite.network.remote

import com.pribelia.lite.network.model.request.CreateFileRequest
import com.pribelia.lite.network.model.request.MarkUploadRequest
import com.pribelia.lite.network.model.response.CreateFileResponse
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * A file upload in three steps: create the blob, send the file to the URL it names, mark it complete.
 */
interface UploadService {
    @POST("api/content/blobs.json")
    suspend fun createFile(
        @Body
        body: CreateFileRequest
    ): Response<CreateFileResponse>

    @POST
    suspend fun sendAFile(
        @Url
        url: String,
        @Body
        body: MultipartBody
    ): Response<Void>

    @PUT("api/content/blobs/{file_id}/complete.json")
    suspend fun markUpload(
        @Path("file_id")
        fileId: Int,
        @Body
        body: MarkUploadRequest
    ): Response<Void>
}
