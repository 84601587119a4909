/*
 * Posts the list of current sticker ids to the server with the auth token. It returns the raw
 * Retrofit response and leaves status checks to the caller.
 */
package com.pribelia.lite.repository

import com.pribelia.lite.network.model.request.UpdateListStickersRequest
import retrofit2.Response

internal class UpdateCurrentStickerListCall(
    private val repository: StickerRepository,
    private val currentStickerIds: List<Int>,
) {
    suspend operator fun invoke(): Response<String> {
        val bearer = repository.authRepository.token
        val listSticker = UpdateListStickersRequest(currentStickerIds)
        return repository.restStickerService.updateCurrentStickerList(bearer, listSticker)
    }
}
