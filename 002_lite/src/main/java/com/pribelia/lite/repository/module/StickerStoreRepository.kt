/*
 * Caches the sticker store list in the local database. fetchFromRemote loads it from the REST
 * service, saveRemoteData replaces the stored list with the mapped response, and fetchFromLocal
 * streams the stored entity, which may be null.
 */
package com.pribelia.lite.repository.module

import com.pribelia.lite.entity.database.sticker.DBStickerListEntity
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.mapper.Sticker_StickerResponse_DB_Mapper
import com.pribelia.lite.network.model.response.StickerResponse
import com.pribelia.lite.network.remote.RestStickerService
import com.pribelia.lite.repository.AuthRepository
import com.pribelia.lite.repository.base.NetworkBoundRepository

import kotlinx.coroutines.flow.Flow

import retrofit2.Response

class StickerStoreRepository(
    private val dbManager: DbManager,
    private val stickerRCDbMapper: Sticker_StickerResponse_DB_Mapper,
    private val restStickerService: RestStickerService,
    private val authRepository: AuthRepository
) : NetworkBoundRepository<DBStickerListEntity, StickerResponse>() {

    override suspend fun saveRemoteData(response: StickerResponse) {
        // Clearing first makes the saved list replace the old one rather than add to it.
        dbManager.clearStickerListEntity()
        dbManager.saveStickerListEntity(stickerRCDbMapper.mapFromEntity(response))
    }

    override fun fetchFromLocal(): Flow<DBStickerListEntity?> =
        stickerLocalFlow(dbManager)

    override suspend fun fetchFromRemote(): Response<StickerResponse> {
        // Any unsuccessful v2 reply, whatever its code, falls back to getStickerList, which takes
        // no token and is returned as it comes, success or not.
        val v2Response = restStickerService.getStickerListV2(authRepository.token)
        if (v2Response.isSuccessful) {
            return v2Response
        }
        return restStickerService.getStickerList()
    }
}
