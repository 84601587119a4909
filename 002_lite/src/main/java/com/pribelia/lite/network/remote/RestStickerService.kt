/*
 * Declares the Retrofit calls for the sticker catalogue and for the sticker ids chosen by the
 * current user. The v2 catalogue and both per-user calls identify the user through the TC-Token
 * header, while getStickerList sends no token. An update posts the new id list and receives the
 * raw String reply.
 */
package com.pribelia.lite.network.remote

import com.pribelia.lite.network.model.request.UpdateListStickersRequest
import com.pribelia.lite.network.model.response.CurrentStickerResponse
import com.pribelia.lite.network.model.response.StickerResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

interface RestStickerService {

    @GET("api/v2/list_stickers")
    suspend fun getStickerListV2(
        @Header("TC-Token")
        token: String
    ): Response<StickerResponse>

    @GET("api/list_stickers")
    suspend fun getStickerList(): Response<StickerResponse>

    @GET("api/list_stickers_id_current_user")
    suspend fun getStickerListOfCurrent(
        @Header("TC-Token")
        token: String,
    ): Response<CurrentStickerResponse>

    @POST("api/update_stickers_id_current_user")
    suspend fun updateCurrentStickerList(
        @Header("TC-Token")
        token: String,
        @Body
        body: UpdateListStickersRequest
    ): Response<String>
}
