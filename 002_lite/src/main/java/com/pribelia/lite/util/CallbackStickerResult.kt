package com.pribelia.lite.util

/** Receives the outcome of loading the default sticker sets and of loading more sets. */
interface CallbackStickerResult<T> {
    fun callBackDefaultStickerSuccess(result: T)
    fun callBackMoreStickerSuccess(result: T)
}
