/*
 * Runs the fail callback when a sticker download returns an error.
 */
package com.pribelia.lite.repository

internal class DownloadAddStickerFailAction(
    private val callbackFail: () -> Unit,
) {
    operator fun invoke() {
        callbackFail()
    }
}
