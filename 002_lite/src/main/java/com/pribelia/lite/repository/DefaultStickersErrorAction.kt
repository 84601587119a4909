/*
 * Runs the wrapped callback when invoked, after the default-sticker fetch reports an error.
 */
package com.pribelia.lite.repository

internal class DefaultStickersErrorAction(
    private val callback: () -> Unit
) {
    operator fun invoke() {
        callback()
    }
}
