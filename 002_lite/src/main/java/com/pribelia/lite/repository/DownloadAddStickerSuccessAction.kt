/*
 * Runs the success callback given to the download collector when invoked.
 */
package com.pribelia.lite.repository

internal class DownloadAddStickerSuccessAction(
    private val callbackSuccess: () -> Unit,
) {
    operator fun invoke() {
        callbackSuccess()
    }
}
