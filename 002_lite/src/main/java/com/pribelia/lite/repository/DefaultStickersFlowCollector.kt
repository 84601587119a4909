package com.pribelia.lite.repository

import com.pribelia.lite.entity.database.sticker.DBStickerListEntity
import com.pribelia.lite.repository.base.State
import com.pribelia.lite.repository.handlefile.DownloadRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Saves the fetched sticker list, then downloads only the default stickers.
 */
internal class DefaultStickersFlowCollector(
    private val repository: StickerRepository,
    private val downloadRepository: DownloadRepository,
    private val callback: () -> Unit
) : FlowCollector<State<DBStickerListEntity>> {
    override suspend fun emit(state: State<DBStickerListEntity>) {
        when (state) {
            is State.SuccessMerged<*> -> {
                // A null list or null sticker entries returns without calling the callback: the
                // list is null only when the fetch failed, and the error state before it has
                // already cleared the running flag and called back.
                val stickerListSaveToDB =
                    state.data as DBStickerListEntity? ?: return
                val stickerList = stickerListSaveToDB.stickerEntity ?: return
                repository.dbManager.saveStickerListEntity(stickerListSaveToDB)
                val stickerListNeedDown =
                    stickerList.filter { it.isDefault }
                // With no default sticker there is nothing to download, so the batch ends here.
                if (stickerListNeedDown.isEmpty()) return done()
                // The same callback is passed for both success and failure, so the caller cannot
                // tell them apart.
                repository.downloadAndAddStickerToDB(
                    stickerListNeedDown.toMutableList(),
                    downloadRepository,
                    callback,
                    callback
                )
                // Records how many default stickers were queued, for example 3 of 10.
                repository.preferencesHelperImpl.defaultStickerSize = stickerListNeedDown.size
                return
            }

            is State.Loading -> return
            is State.Error -> {
                // Here the running flag is cleared before the callback, the opposite order to the
                // download collector.
                repository.isRunning = false
                withContext(Dispatchers.Main) {
                    DefaultStickersErrorAction(callback).invoke()
                }
                return
            }

            // The stored list read before the fetch: the merged list follows it.
            else -> return
        }
    }

    /** Clears the running flag, then runs the callback on the main thread. */
    private suspend fun done() {
        repository.isRunning = false
        withContext(Dispatchers.Main) {
            DefaultStickersDoneAction(callback).invoke()
        }
    }
}
