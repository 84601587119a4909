/*
 * Turns one sticker download response into repository updates and callbacks. A success stores the
 * body, adds the sticker to the current user when it has an id, then runs the success callback on
 * the main thread. An error runs the fail callback on the main thread instead. Either way the
 * running flag is cleared only after the callback returns, while any other response returns early
 * and leaves the flag set.
 */
package com.pribelia.lite.repository

import com.pribelia.base.chat.network.ApiResponse
import com.pribelia.base.chat.network.ApiResponseError
import com.pribelia.base.chat.network.ApiResponseSuccess
import com.pribelia.lite.entity.database.sticker.StickerEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody

internal class DownloadAddStickerFlowCollector(
    private val stickerDownload: StickerEntity,
    private val repository: StickerRepository,
    private val callbackSuccess: () -> Unit,
    private val callbackFail: () -> Unit,
) : FlowCollector<ApiResponse<ResponseBody>> {
    override suspend fun emit(value: ApiResponse<ResponseBody>) {
        when (value) {
            is ApiResponseSuccess -> {
                // Null data skips storing, yet the sticker is still added and success is reported.
                value.data?.let {
                    repository.addServerStickers(
                        it.byteStream(),
                        stickerDownload.name.orEmpty(),
                        stickerDownload.id,
                        false,
                        stickerDownload.stickerType
                    )
                }
            }

            is ApiResponseError -> {
                withContext(Dispatchers.Main) {
                    DownloadAddStickerFailAction(callbackFail).invoke()
                }
                repository.isRunning = false
                return
            }

            else -> return
        }
        stickerDownload.id?.let { stickerId ->
            repository.addOrRemoveStickerOfCurrentUser(stickerId, true)
        }
        withContext(Dispatchers.Main) {
            DownloadAddStickerSuccessAction(callbackSuccess).invoke()
        }
        repository.isRunning = false
    }
}
