/*
 * Wraps the app's authentication, profile, referral, campaign, update-check and country-list calls
 * to the REST service as flows that emit one response and run on the injected IO dispatcher. Each
 * method gets its ApiResponse from makeNormalApiCall and emits it, while login, getAppToken,
 * reSendOtp and getProfile also write results into PreferencesHelperImpl. The getter properties
 * read that stored state again on every access, so they reflect whatever the last of those writes
 * saved. A separate state flow, flowEvent, carries an SDK state that callers clear with resetState
 * or set with exitApp. Crashlytics custom keys record each login result and the failures of OTP
 * confirmation and password login.
 */
package com.pribelia.lite.repository

import androidx.annotation.Keep
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.pribelia.base.chat.android_utils.StringUtils
import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.network.ApiResponse
import com.pribelia.base.chat.network.ApiResponseError
import com.pribelia.base.chat.network.ApiResponseSuccess
import com.pribelia.base.chat.network.BaseRepository
import com.pribelia.base.chat.type.OtpStatusCode
import com.pribelia.lite.R
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.hilt.executor.PostExecutionThread
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.network.model.request.AppUpdateRequest
import com.pribelia.lite.network.model.request.ReferralCodeRequest
import com.pribelia.lite.network.model.response.AppUpdateResponse
import com.pribelia.lite.network.model.response.CampaignResponse
import com.pribelia.lite.network.model.response.GetProfileResponse
import com.pribelia.lite.network.model.response.ListCountryResponse
import com.pribelia.lite.network.model.response.LoginResponse
import com.pribelia.lite.network.model.response.ReferralCodeResponse
import com.pribelia.lite.network.model.response.RegisterResponse
import com.pribelia.lite.network.model.response.SessionGetProfileResponse
import com.pribelia.lite.network.remote.RestAuthService
import com.pribelia.lite.sdk.SdkConfig
import com.pribelia.lite.sdk.SdkState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * One shared instance; the service and preferences are internal, so other code in the same module
 * can reach them directly.
 */
@Singleton
@Keep
class AuthRepository @Inject constructor(
    internal val restAuthService: RestAuthService,
    internal val preferencesHelperImpl: PreferencesHelperImpl,
    private val postExecutionThread: PostExecutionThread
) : BaseRepository() {
    /**
     * Starts as null, meaning no pending state. A StateFlow conflates equal values, so calling
     * exitApp twice delivers EXIT once; resetState must put it back to null before a later EXIT is
     * seen again.
     */
    val flowEvent = MutableStateFlow<SdkState?>(null)
    fun resetState() {
        flowEvent.value = null
    }

    fun exitApp() {
        flowEvent.value = SdkState.EXIT
    }


    val user: NeUser?
        get() = preferencesHelperImpl.user

    /**
     * Gives an empty string when no token is stored, so callers never handle null.
     */
    val token: String
        get() = preferencesHelperImpl.token ?: ""



    /**
     * A missing config yields a fresh default SdkConfig, which is not written back to preferences.
     */
    val sdkConfig: SdkConfig
        get() = preferencesHelperImpl.sdkConfig ?: SdkConfig()

    val referral: CampaignResponse?
        get() = preferencesHelperImpl.referral

    /**
     * On success the phone number and the returned token are saved before the response is emitted.
     * On failure only a 429 error code has its message replaced with a localized string; every
     * other error passes through unchanged.
     */
    suspend fun login(phoneNumber: String): Flow<ApiResponse<LoginResponse>> = flow {
        val response = makeNormalApiCall { loginResponse(phoneNumber) }
        when (response) {
            is ApiResponseSuccess -> {
                var user = preferencesHelperImpl.user
                // apply changes the object read from preferences; the assignment on the next line
                // is what saves it. With no stored user, a new NeUser holding only the phone is
                // created.
                user = user?.apply { this.phone = phoneNumber }
                    ?: NeUser(phone = phoneNumber)
                preferencesHelperImpl.user = user
                // If the success carries no data, the stored register token becomes null.
                preferencesHelperImpl.registerToken = response.data?.token
            }
            else -> {
                when (response.errorCode) {
                    429 -> {
                        response.message = StringUtils.getString(R.string.error_login_429)
                    }
                    else -> {}
                }
            }
        }
        // Writing the same key each call keeps only the latest login result.
        FirebaseCrashlytics.getInstance().setCustomKey("login:",response.toString())
        emit(response)
    }.flowOn(postExecutionThread.io)


    /**
     * Emits the stored register token whether or not the call succeeded, so a failed request
     * yields the previous token, or an empty string if none was stored.
     */
    suspend fun getAppToken(): Flow<String> = flow {
        val response = makeNormalApiCall { getAppTokenResponse() }
        if (response is ApiResponseSuccess) {
            Logger.d("Acme: session token received")
            preferencesHelperImpl.registerToken = response.data?.token
        }
        emit(preferencesHelperImpl.registerToken ?: "")
    }.flowOn(postExecutionThread.io)

    suspend fun reSendOtp(): Flow<ApiResponse<RegisterResponse>> = flow {
        val response = makeNormalApiCall { reSendOtpResponse() }
        // Tokens are stored only when the returned code matches OLD_USER. The new token goes into
        // registerToken and, if a user is stored, into that user's token through copy. With no
        // stored user, only registerToken changes.
        if (response is ApiResponseSuccess && response.data?.code == OtpStatusCode.OLD_USER.value) {
            preferencesHelperImpl.registerToken = response.data?.dataLogin?.token
            preferencesHelperImpl.user?.let {
                preferencesHelperImpl.user = it.copy(token = response.data?.dataLogin?.token)
            }
        }
        emit(response)
    }.flowOn(postExecutionThread.io)


    suspend fun confirmRegisterOTP(otp: String): Flow<ApiResponse<RegisterResponse>> = flow {
        val response = makeNormalApiCall { confirmRegisterOtpResponse(otp) }
        // Only failures are recorded; a successful confirmation writes nothing locally.
        if (response is ApiResponseError) {
            FirebaseCrashlytics.getInstance().setCustomKey("confirmRegisterOTP:Fail:",response.toString())
        }
        emit(response)

    }.flowOn(postExecutionThread.io)

    suspend fun getSessionForChangeProfile(token: String): Flow<ApiResponse<SessionGetProfileResponse>> = flow {
        val response = makeNormalApiCall { restAuthService.getSessionForChangeProfile(token) }
        emit(response)
    }.flowOn(postExecutionThread.io)

    suspend fun getProfile(token: String, userId: String): Flow<ApiResponse<GetProfileResponse>> = flow {
        // The service takes userId first, the reverse of this method's parameter order.
        val response = makeNormalApiCall { restAuthService.getProfile(userId, token) }
        if (response is ApiResponseSuccess) {
            response.data?.let {
                val user = preferencesHelperImpl.user
                // An unknown admin flag does not count as admin
                val isAdmin = user?.isAdmin ?: false
                // The admin flag is carried over from the previously stored user, because the
                // profile response alone does not supply it here.
                val neUser: NeUser = it.convertToNeUser(it, token, isAdmin)
                // The copy makes the saved user hold the token passed to this method, whatever
                // convertToNeUser set.
                preferencesHelperImpl.user = neUser.copy(token = token)
            }
        }
        emit(response)
    }.flowOn(postExecutionThread.io)

    suspend fun getRegisteredUser(
        userId: String,
        token: String
    ): Flow<ApiResponse<GetProfileResponse>> = flow {
        // Unlike getProfile, the result is only emitted and never stored.
        val response = makeNormalApiCall { restAuthService.getRegisterUser(userId, token) }
        emit(response)
    }.flowOn(postExecutionThread.io)

    /**
     * email defaults to null, so callers that change only the name and avatar can leave it out.
     */
    suspend fun updateProfile(
        name: String?,
        email: String? = null,
        avatar: String?
    ): Flow<ApiResponse<String>> = flow {
        val response = makeNormalApiCall { updateProfileResponse(name, email, avatar) }
        emit(response)
    }.flowOn(postExecutionThread.io)

    /**
     * Only the server call is made; no stored token or user is cleared here.
     */
    suspend fun logout(): Flow<ApiResponse<String>> = flow {
        val response = makeNormalApiCall { restAuthService.logout() }
        emit(response)
    }.flowOn(postExecutionThread.io)

    suspend fun checkReferralCode(): Flow<ApiResponse<ReferralCodeResponse>> = flow {
        val response = makeNormalApiCall { restAuthService.checkApplyRefCode() }
        emit(response)
    }.flowOn(postExecutionThread.io)

    suspend fun applyReferralCode(ref_code: String): Flow<ApiResponse<ReferralCodeResponse>> =
        flow {
            val response = makeNormalApiCall { restAuthService.applyRefCode(ReferralCodeRequest(ref_code)) }
            emit(response)
        }.flowOn(postExecutionThread.io)

    suspend fun getCampaign(language: String): Flow<ApiResponse<CampaignResponse>> = flow {
        val response = makeNormalApiCall { restAuthService.getCampaign(language) }
        emit(response)
    }.flowOn(postExecutionThread.io)

    /**
     * A new AppUpdateRequest built with its defaults is sent on each call.
     */
    suspend fun checkAppUpdate(): Flow<ApiResponse<AppUpdateResponse>> = flow {
        val response = makeNormalApiCall { restAuthService.checkAppUpdate(AppUpdateRequest())!! }
        emit(response)
    }.flowOn(postExecutionThread.io)

    suspend fun getCountryList(): Flow<ApiResponse<ListCountryResponse>> = flow {
        val response = makeNormalApiCall { restAuthService.getListCountry()!! }
        emit(response)
    }.flowOn(postExecutionThread.io)

    /**
     * Failures are recorded in Crashlytics; unlike login, a success here stores nothing locally.
     */
    suspend fun loginWithPassword(userName: String, password: String): Flow<ApiResponse<RegisterResponse.DataLogin>> = flow {
        val response = makeNormalApiCall { loginWithPasswordResponse(userName, password) }
        if (response is ApiResponseError) {
            FirebaseCrashlytics.getInstance().setCustomKey("loginWithPassword:Fail:",response.toString())
        }
        emit(response)
    }.flowOn(postExecutionThread.io)

    /**
     * Emits the current user response without writing it to preferences.
     */
    suspend fun getCurrentUser(token: String): Flow<ApiResponse<GetProfileResponse>> = flow {
        val response = makeNormalApiCall { getCurrentUserResponse(token) }
        emit(response)
    }.flowOn(postExecutionThread.io)
}
