/*
 * Asks the server for an app session, authenticating with the SDK's app id and key.
 */
package com.pribelia.lite.repository

import com.pribelia.base.chat.logger.Logger
import com.pribelia.lite.network.model.response.SessionResponse
import retrofit2.Response
import unnamed.AuthUtils

internal suspend fun AuthRepository.getAppTokenResponse(): Response<SessionResponse> {
    Logger.d("ExampleClient: auth session, appId = ${sdkConfig.appId}")

    // AuthUtils builds the request body from the app id and key.
    return restAuthService.getSession(
        AuthUtils.generateGetAppSessionJson(
            sdkConfig.appId,
            sdkConfig.appKey,
        )
    )
}
