/*
 * Fetches the current user from the server using the given session token.
 */
package com.pribelia.lite.repository

internal suspend fun AuthRepository.getCurrentUserResponse(token: String) =
    restAuthService.getCurrentUserBySession(token)
