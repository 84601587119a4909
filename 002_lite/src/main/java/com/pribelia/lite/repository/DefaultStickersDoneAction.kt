/*
 * Runs the wrapped callback when invoked, ending a default-sticker batch.
 */
package com.pribelia.lite.repository

internal class DefaultStickersDoneAction(
    private val callback: () -> Unit
) {
    operator fun invoke() {
        callback()
    }
}
