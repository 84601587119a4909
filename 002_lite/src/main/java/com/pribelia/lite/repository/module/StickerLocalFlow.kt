package com.pribelia.lite.repository.module

import com.pribelia.lite.entity.database.sticker.DBStickerListEntity
import com.pribelia.lite.local.db.DbManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits the stored sticker store list once, or null when none has been saved yet.
 */
fun stickerLocalFlow(dbManager: DbManager): Flow<DBStickerListEntity?> = flow {
    emit(dbManager.getStickerEntity())
}
