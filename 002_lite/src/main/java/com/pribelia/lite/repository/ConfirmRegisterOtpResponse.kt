/*
 * Confirms a registration OTP with the server, sending the stored register token, or an empty one
 * if it is absent.
 */
package com.pribelia.lite.repository

import com.pribelia.lite.network.model.request.ConfirmRegisterRequest

internal suspend fun AuthRepository.confirmRegisterOtpResponse(otp: String) =
    restAuthService.confirmRegister(
        preferencesHelperImpl.registerToken.orEmpty(), ConfirmRegisterRequest(
            otp
        )
    )
