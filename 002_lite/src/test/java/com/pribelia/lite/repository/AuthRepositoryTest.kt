/*
 * Tests AuthRepository against a local ChatServer that is started with two users, Alice and Bob.
 * setUp points the EndPoint URLs at that server, builds the Dagger test component, and takes the
 * repository and preferences from it. Login tests fetch an app token first and then read what the
 * repository stored in preferences. The call helper runs a flow-returning suspend call and keeps
 * only its first emission, and tearDown closes the server.
 */
package com.pribelia.lite.repository

import com.pribelia.base.chat.network.ApiResponse
import com.pribelia.base.chat.network.ApiResponseError
import com.pribelia.base.chat.network.ApiResponseSuccess
import com.pribelia.base.chat.type.OtpStatusCode
import com.pribelia.lite.DaggerTestComponent
import com.pribelia.lite.R
import com.pribelia.lite.config.EndPoint
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.local.prefs.PreferencesHelperImpl
import com.pribelia.lite.network.model.response.AppUpdateResponse
import com.pribelia.lite.sdk.SdkConfig
import com.pribelia.lite.sdk.SdkState
import com.pribelia.server.ChatServer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {

    /**
     * JUnit 4 builds a new instance of the class for each test method, so each test gets its own
     * started server and freshly created users.
     */
    private val server = ChatServer(appId = 1, appKey = "app-key").start()
    private lateinit var prefs: PreferencesHelperImpl
    private lateinit var repo: AuthRepository
    /**
     * Each user is created with a name, a phone and a password, and the server hands back the id,
     * token, phone and userName that later assertions compare against.
     */
    private val alice = server.createUser("Alice", "+84901", "pw")
    private val bob = server.createUser("Bob", "+84902", "pw2")

    @Before
    fun setUp() {
        // These URLs are set before the component is built, so the repository's network calls go
        // to this test server.
        EndPoint.URL_API = server.apiUrl
        EndPoint.URL_SOCKET = server.socketUrl
        val component = DaggerTestComponent.factory().create(RuntimeEnvironment.getApplication())
        prefs = component.preferencesHelperImpl()
        repo = component.authRepository()
        // The app id and key match those the server was started with; the first test swaps in a
        // wrong key to see the token refused.
        prefs.sdkConfig = SdkConfig(appId = 1, appKey = "app-key")
    }

    @After
    fun tearDown() = server.close()

    /**
     * The flow is created inside runBlocking because the lambda is suspend, and first() cancels
     * collection after one value, so later emissions are never seen.
     */
    private fun <T> call(flow: suspend () -> Flow<ApiResponse<T>>): ApiResponse<T> = runBlocking { flow().first() }

    private fun appToken() = runBlocking { repo.getAppToken().first() }

    @Test
    fun appTokenIsFetchedAndStoredAndAWrongKeyIsRefused() {
        prefs.sdkConfig = SdkConfig(appId = 1, appKey = "wrong-key")
        // A refused key comes back as an empty token, not as an exception.
        assertEquals("", appToken())

        prefs.sdkConfig = SdkConfig(appId = 1, appKey = "app-key")
        val token = appToken()
        assertTrue(token.isNotEmpty())
        assertEquals(token, prefs.registerToken)
    }

    @Test
    fun otpLoginSendsPhoneResendsAndConfirms() {
        appToken()
        // The phone belongs to no created user. A successful login stores the phone in the
        // preferences user and the returned token as registerToken.
        val login = call { repo.login("+84909") }
        assertTrue(login is ApiResponseSuccess)
        assertEquals("+84909", prefs.user?.phone)
        assertEquals(login.data?.token, prefs.registerToken)

        val resend = call { repo.reSendOtp() }
        assertTrue(resend is ApiResponseSuccess)
        // For a new phone the resend is not answered with OLD_USER, and no user token is stored
        // yet.
        assertNotEquals(OtpStatusCode.OLD_USER.value, resend.data?.code)
        assertNull(prefs.user?.token)

        // otpOf reads the code the server issued for this phone; the non-null assertion fails the
        // test if no code was issued.
        val confirm = call { repo.confirmRegisterOTP(server.otpOf("+84909")!!) }
        assertTrue(confirm is ApiResponseSuccess)
        assertTrue(confirm.data?.dataLogin?.token.orEmpty().isNotEmpty())
    }

    @Test
    fun resendForAKnownPhoneStoresTheLoginTokenInTheStoredUser() {
        appToken()
        // The stored user starts with the token "old" so that the assertions below can show it
        // being replaced.
        prefs.user = NeUser(id = alice.id, token = "old")
        call { repo.login(alice.phone) }

        val resend = call { repo.reSendOtp() }
        // For a phone that already has an account the resend answers OLD_USER, and its login token
        // goes to both registerToken and the stored user.
        assertEquals(OtpStatusCode.OLD_USER.value, resend.data?.code)
        assertEquals(resend.data?.dataLogin?.token, prefs.registerToken)
        assertEquals(prefs.registerToken, prefs.user?.token)
    }

    @Test
    fun aPhoneRefusedWith429GetsTheLocalizedMessage() {
        // Three logins for the same phone, each after a fresh app token, are accepted; the fourth
        // is refused with 429, and its message is replaced by the localized error_login_429 text.
        repeat(3) {
            appToken()
            call { repo.login("+84909") }
        }
        appToken()
        val refused = call { repo.login("+84909") }

        assertEquals(429, refused.errorCode)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_login_429), refused.message)
    }

    @Test
    fun passwordLoginRightAndWrong() {
        appToken()
        assertEquals(alice.token, call { repo.loginWithPassword(alice.userName, "pw") }.data?.token)

        val wrong = call { repo.loginWithPassword(alice.userName, "nope") }
        assertEquals(401, wrong.errorCode)
    }

    @Test
    fun profileSessionLoadStoreOtherUserCurrentUserAndUpdate() {
        // No app token is fetched here; the session is opened with Alice's own token.
        assertEquals(alice.token, call { repo.getSessionForChangeProfile(alice.token) }.data?.token)

        // The response is ignored; the call is made for its side effect of filling repo.user and
        // repo.token.
        call { repo.getProfile(alice.token, alice.id.toString()) }
        assertEquals(alice.id, repo.user?.id)
        assertEquals("Alice", repo.user?.username)
        assertEquals(alice.token, repo.token)

        assertEquals("Bob", call { repo.getRegisteredUser(bob.id.toString(), alice.token) }.data?.full_name)

        // updateProfile takes no token and runs after getProfile has set repo.token;
        // getCurrentUser then shows the new name and avatar.
        assertTrue(call { repo.updateProfile(name = "Alice B", avatar = "a.png") } is ApiResponseSuccess)
        val current = call { repo.getCurrentUser(alice.token) }.data
        assertEquals(alice.id.toString(), current?.id)
        assertEquals("Alice B", current?.full_name)
        assertEquals("a.png", current?.profile_url)
    }

    @Test
    fun logoutEndsTheSessionAndExitEventIsRaisedAndReset() {
        call { repo.getProfile(alice.token, alice.id.toString()) }
        val oldToken = alice.token

        assertTrue(call { repo.logout() } is ApiResponseSuccess)
        // Once logout succeeds, the server refuses the old token.
        assertTrue(call { repo.getCurrentUser(oldToken) } is ApiResponseError)

        // exitApp puts EXIT into flowEvent, and resetState sets it back to null.
        repo.exitApp()
        assertEquals(SdkState.EXIT, repo.flowEvent.value)
        repo.resetState()
        assertNull(repo.flowEvent.value)
    }

    @Test
    fun referralCampaignUpdateCheckAndCountries() {
        call { repo.getProfile(alice.token, alice.id.toString()) }

        val check = call { repo.checkReferralCode() }.data
        // The referral code is "REF" followed by the user id. Alice has applied no code yet, so
        // applying Bob's code succeeds.
        assertEquals("REF${alice.id}", check?.refCode)
        assertEquals(false, check?.applied)
        assertEquals(true, call { repo.applyReferralCode("REF${bob.id}") }.data?.applied)

        val campaign = call { repo.getCampaign("vi") }.data
        // Title and content are compared as one list, so a single failure reports both; the "vi"
        // campaign text embeds Alice's own code.
        assertEquals(listOf("Mời bạn bè", true), listOf(campaign?.title, campaign?.content?.contains("REF${alice.id}")))
        assertEquals(AppUpdateResponse("2.0.0", forceUpdate = false), call { repo.checkAppUpdate() }.data)
        assertEquals("VN", call { repo.getCountryList() }.data?.countries?.first()?.nameCode)
    }
}
