/*
 * Builds the sticker store flow by handing its dependencies to a StickerStoreRepository and
 * returning that repository's asFlow. flowOn moves the upstream work onto postExecutionThread.io,
 * while the caller keeps collecting in its own context.
 */
package com.pribelia.lite.repository.module

import com.pribelia.lite.entity.database.sticker.DBStickerListEntity
import com.pribelia.lite.hilt.executor.PostExecutionThread
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.mapper.Sticker_StickerResponse_DB_Mapper
import com.pribelia.lite.network.remote.RestStickerService
import com.pribelia.lite.repository.AuthRepository
import com.pribelia.lite.repository.base.State
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/**
 * Holds no state of its own; each call builds a new repository from the arguments passed in.
 */
object StickerModule {

    /**
     * The sticker store list: the stored list, then the server's list saved in its place, on the
     * io dispatcher.
     */
    fun provideStickerModuleStore(
        restStickerService: RestStickerService,
        dbManager: DbManager,
        postExecutionThread: PostExecutionThread,
        authRepository: AuthRepository,
        stickerRCDbMapper: Sticker_StickerResponse_DB_Mapper
    ): Flow<State<DBStickerListEntity>> =
        StickerStoreRepository(dbManager, stickerRCDbMapper, restStickerService, authRepository)
            .asFlow()
            .flowOn(postExecutionThread.io)
}
