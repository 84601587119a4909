/*
 * Starts a phone-number login, sending the stored register token, or an empty one if none is
 * stored.
 */
package com.pribelia.lite.repository

import com.pribelia.lite.network.model.request.RegisterRequest

internal suspend fun AuthRepository.loginResponse(phoneNumber: String) =
    restAuthService.login(preferencesHelperImpl.registerToken.orEmpty(), RegisterRequest(phoneNumber))
