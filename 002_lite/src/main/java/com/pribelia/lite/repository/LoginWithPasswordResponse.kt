/*
 * Logs in with a user name and password, sending the stored register token, or an empty one if
 * none is stored.
 */
package com.pribelia.lite.repository

import com.pribelia.lite.network.model.request.LoginPasswordRequest

internal suspend fun AuthRepository.loginWithPasswordResponse(userName: String, password: String) =
    restAuthService.loginWithPassword(preferencesHelperImpl.registerToken.orEmpty(), LoginPasswordRequest(userName, password))
