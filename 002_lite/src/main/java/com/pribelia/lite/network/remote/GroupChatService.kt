/*
 * Declares Retrofit suspend calls that each return the raw Response, so callers check success and
 * the body themselves. The two group-info calls reach the same path and differ only in the type of
 * the id. Both media calls take their filters as a query map.
 */
package com.pribelia.lite.network.remote

import com.pribelia.lite.network.model.response.ImageBackgroundResponse
import com.pribelia.lite.network.model.response.InfoGroupResponse
import com.pribelia.lite.network.model.response.MediaInGroupResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Group information, the media sent in a group and the chat backgrounds.
 */
interface GroupChatService {
    /**
     * Builds the same path as getInfoGroup below; the Long is written into the path as its decimal
     * text.
     */
    @GET("api/groups/{group_id}")
    suspend fun getGroupInfoById(
        @Path("group_id")
        groupId: Long
    ): Response<InfoGroupResponse>

    @GET("api/groups/{group_id}")
    suspend fun getInfoGroup(
        @Path("group_id")
        groupId: String
    ): Response<InfoGroupResponse>

    /**
     * Each map entry is sent as one query parameter; the keys are not fixed here.
     */
    @GET("api/groups/media")
    suspend fun getMediaByGroupId(
        @QueryMap
        mediaMap: HashMap<String, String>
    ): Response<List<MediaInGroupResponse>>

    @GET("api/groups/media/detail")
    suspend fun getMediaDetailByGroupId(
        @QueryMap
        mediaMap: HashMap<String, String>
    ): Response<MediaInGroupResponse>

    @GET("api/backgrounds")
    suspend fun getChatBackgroundImages(): Response<ImageBackgroundResponse>
}
