/*
 * Declares the Retrofit calls the app makes to its account and content server, covering phone
 * sign-up, OTP and password login, password reset, sessions, profiles, blob uploads, referral
 * codes, campaigns, update checks and the country list. Methods that return Response hand the HTTP
 * status and error body to the caller. Methods that return a bare model or String throw
 * HttpException on a non-2xx reply instead. Calls tied to a logged-in user send the token in a
 * TC-Token header, while each OTP and reset step sends its own key header.
 */
package com.pribelia.lite.network.remote

import com.pribelia.lite.network.model.request.AppUpdateRequest
import com.pribelia.lite.network.model.request.ChangePassRequest
import com.pribelia.lite.network.model.request.ConfirmRegisterRequest
import com.pribelia.lite.network.model.request.CreateFileRequest
import com.pribelia.lite.network.model.request.LoginPasswordRequest
import com.pribelia.lite.network.model.request.MarkUploadRequest
import com.pribelia.lite.network.model.request.ReferralCodeRequest
import com.pribelia.lite.network.model.request.RegisterRequest
import com.pribelia.lite.network.model.request.ResetPasswordRequest
import com.pribelia.lite.network.model.request.SessionRequest
import com.pribelia.lite.network.model.request.SetPasswordRequest
import com.pribelia.lite.network.model.response.AppUpdateResponse
import com.pribelia.lite.network.model.response.CampaignResponse
import com.pribelia.lite.network.model.response.CreateFileResponse
import com.pribelia.lite.network.model.response.GetProfileResponse
import com.pribelia.lite.network.model.response.ListCountryResponse
import com.pribelia.lite.network.model.response.LoginResponse
import com.pribelia.lite.network.model.response.ReferralCodeResponse
import com.pribelia.lite.network.model.response.RegisterResponse
import com.pribelia.lite.network.model.response.SessionGetProfileResponse
import com.pribelia.lite.network.model.response.SessionResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface RestAuthService {
    @POST("api/users/register_by_phone.json")
    suspend fun signUp(
        @Body
        body: RegisterRequest
    ): RegisterResponse

    /**
     * This DELETE targets the same resource that loginWithPassword posts to, and only the status
     * and a String body come back.
     */
    @DELETE("api/login_vndirect.json")
    suspend fun logout(): Response<String>

    /**
     * Shares its path with getSessionForChangeProfile, but sends a POST with a request body
     * instead of a GET authorised only by TC-Token.
     */
    @POST("api/session.json")
    suspend fun getSession(
        @Body
        body: SessionRequest
    ): Response<SessionResponse>

    @POST("api/users/login_by_otp.json")
    suspend fun login(
        @Header("TC-Token")
        token: String,
        @Body
        body: RegisterRequest
    ): Response<LoginResponse>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path segment
     * in the base URL is not prepended here.
     */
    @GET("/api/users/resend_login_by_otp.json")
    suspend fun resendOtp(
        @Header("TC-Login-Resend-Key")
        token: String
    ): Response<RegisterResponse>

    @POST("api/users/confirm_login_by_otp.json")
    suspend fun confirmRegister(
        @Header("TC-Login-Key")
        tc_reg_token: String,
        @Body
        body: ConfirmRegisterRequest
    ): Response<RegisterResponse>

    /**
     * Shares the PUT path with updateInfoUserForProfile, but the caller builds the raw
     * RequestBody, so its content type and bytes are sent unchanged instead of being produced by a
     * converter.
     */
    @PUT("api/users/{user_id}")
    suspend fun updateProfile(
        @Path("user_id")
        user_id: String,
        @Body
        body: RequestBody
    ): Response<String>

    /**
     * With a bare String result, a failing status surfaces as an HttpException rather than a
     * Response the caller can check.
     */
    @PUT("api/users/{user_id}")
    suspend fun updateInfoUserForProfile(
        @Path("user_id")
        user_id: String,
        @Body
        body: ChangePassRequest
    ): String

    @GET("api/users/{user_id}")
    suspend fun getProfile(
        @Path("user_id")
        userId: String,
        @Header("TC-Token")
        token: String
    ): Response<GetProfileResponse>

    @GET("api/session.json")
    suspend fun getSessionForChangeProfile(
        @Header("TC-Token")
        token: String
    ): Response<SessionGetProfileResponse>

    @POST("api/users/reset_password.json")
    suspend fun resetPassword(
        @Body
        body: ResetPasswordRequest
    ): RegisterResponse

    @POST("api/users/confirm_reset_password.json")
    suspend fun confirmResetPassword(
        @Header("TC-Reset-Key")
        token: String,
        @Body
        body: ConfirmRegisterRequest
    ): RegisterResponse

    @POST("api/users/set_password.json")
    suspend fun setPassword(
        @Header("TC-Set-Password-Key")
        token: String,
        @Body
        body: SetPasswordRequest
    ): SessionGetProfileResponse

    @POST("api/content/blobs.json")
    suspend fun createFile(
        @Body
        body: CreateFileRequest
    ): CreateFileResponse

    /**
     * Takes the numeric blob id, unlike getFile's String id, and the Void type means only the
     * status code carries information.
     */
    @PUT("api/content/blobs/{file_id}/complete.json")
    suspend fun markUpload(
        @Body
        body: MarkUploadRequest,
        @Path("file_id")
        file_id: Int
    ): Response<Void>

    @GET("api/content/blobs/{param}")
    suspend fun getFile(
        @Path("param")
        file_id: String
    ): String

    // Campaign 2 is checked unless another id is given
    @GET("api/check_apply_ref_code")
    suspend fun checkApplyRefCode(
        @Query("campaign_id")
        campaign_id: Int = 2
    ): Response<ReferralCodeResponse>

    @POST("api/apply_ref_code")
    suspend fun applyRefCode(
        @Body
        body: ReferralCodeRequest
    ): Response<ReferralCodeResponse>

    @GET("api/campaign/gchat")
    suspend fun getCampaign(
        @Query("lang")
        language: String
    ): Response<CampaignResponse>

    @GET("api/registered_user/{user_id}")
    suspend fun getRegisterUser(
        @Path("user_id")
        user_id: String,
        @Header("TC-Token")
        token: String
    ): Response<GetProfileResponse>

    @POST("api/v1/check-update")
    suspend fun checkAppUpdate(@Body body: AppUpdateRequest): Response<AppUpdateResponse>?

    @GET("api/v1/list_country_code")
    suspend fun getListCountry(): Response<ListCountryResponse>?

    @POST("/api/login_vndirect.json")
    suspend fun loginWithPassword(
        @Header("TC-Token")
        token: String,
        @Body
        body: LoginPasswordRequest
    ): Response<RegisterResponse.DataLogin>

    /**
     * Finds the user from the TC-Token alone, whereas getProfile and getRegisterUser also need the
     * user id in the path.
     */
    @GET("api/users/current")
    suspend fun getCurrentUserBySession(
        @Header("TC-Token")
        token: String
    ): Response<GetProfileResponse>

}
