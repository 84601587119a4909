/*
 * Declares Retrofit suspend calls returning the raw Response. The two reads share one path, and
 * the second narrows it with query parameters.
 */
package com.pribelia.lite.network.remote

import com.pribelia.lite.network.model.request.CallLogDeleteRequest
import com.pribelia.lite.network.model.response.CallLogResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The current user's call logs: all of them, those with one user, and deleting some.
 */
interface RestCallLogService {
    @GET("api/call_logs")
    suspend fun getCallLog(): Response<CallLogResponse>

    /**
     * Sends relate_uid and limit as query parameters on the same path that getCallLog uses without
     * them.
     */
    @GET("api/call_logs")
    suspend fun getCallLogByUserId(
        @Query("relate_uid")
        relateUid: Long,
        @Query("limit")
        limit: Int
    ): Response<CallLogResponse>

    /**
     * The reply body is returned unparsed, as a ResponseBody.
     */
    @POST("api/call_logs/delete")
    suspend fun deletedCallLogs(
        @Body
        request: CallLogDeleteRequest
    ): Response<ResponseBody>
}
