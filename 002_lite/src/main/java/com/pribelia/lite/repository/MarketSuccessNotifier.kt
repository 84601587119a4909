/*
 * Invokes the stored success callback on the caller's coroutine context, without switching
 * threads.
 */
package com.pribelia.lite.repository

internal class MarketSuccessNotifier(
    private val callbackSuccess: () -> Unit,
) {
    suspend operator fun invoke() {
        callbackSuccess()
    }
}
