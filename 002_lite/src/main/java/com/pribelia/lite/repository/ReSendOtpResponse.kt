/*
 * Asks the server to resend the OTP for the stored register token.
 */
package com.pribelia.lite.repository

internal suspend fun AuthRepository.reSendOtpResponse() =
    restAuthService.resendOtp(
        preferencesHelperImpl.registerToken.orEmpty()
    )
