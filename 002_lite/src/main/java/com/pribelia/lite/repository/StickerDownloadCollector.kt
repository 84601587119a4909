/*
 * Handles each download response for one sticker while several downloads share one counter. Every
 * success or error bumps the counter, and a success also hands the body to the repository for
 * import. When the counter reaches the list size, the success callback runs on the main thread and
 * the repository is marked available and no longer running.
 */
package com.pribelia.lite.repository

import com.pribelia.base.chat.network.ApiResponse
import com.pribelia.base.chat.network.ApiResponseError
import com.pribelia.base.chat.network.ApiResponseSuccess
import com.pribelia.lite.entity.database.sticker.StickerEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody

internal class StickerDownloadCollector(
    private val count: Ref.IntRef,
    private val listStickerDownload: List<StickerEntity>,
    private val repository: StickerRepository,
    private val stickerEntity: StickerEntity,
    private val callbackSuccess: () -> Unit,
) : FlowCollector<ApiResponse<ResponseBody>> {
    override suspend fun emit(value: ApiResponse<ResponseBody>) {
        when (value) {
            is ApiResponseSuccess -> {
                // A success with null data still counts toward completion.
                count.element++
                value.data?.let {
                    repository.addServerStickers(
                        it.byteStream(),
                        stickerEntity.name.orEmpty(),
                        stickerEntity.id,
                        stickerEntity.isDefault,
                        stickerEntity.stickerType
                    )
                }
            }

            is ApiResponseError -> {
                count.element++
                if (count.element >= listStickerDownload.size) {
                    withContext(Dispatchers.Main) {
                        callbackSuccess()
                    }
                    repository.stickerAvailable.update(true)
                    repository.isRunning = false
                    return
                }
            }

            else -> return
        }
        // Any other response type has already returned without counting, so it never completes the
        // batch. With three stickers, the third counted response finishes the batch.
        if (count.element < listStickerDownload.size) {
            return
        }
        withContext(Dispatchers.Main) {
            callbackSuccess()
        }
        repository.stickerAvailable.update(true)
        repository.isRunning = false
    }
}
