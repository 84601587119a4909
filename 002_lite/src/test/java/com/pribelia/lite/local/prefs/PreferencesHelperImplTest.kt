package com.pribelia.lite.local.prefs

import org.robolectric.RuntimeEnvironment
import com.pribelia.lite.DaggerTestComponent
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.sdk.SdkConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesHelperImplTest {

    private val prefs = DaggerTestComponent.factory().create(RuntimeEnvironment.getApplication()).preferencesHelperImpl()

    @Test
    fun storedSettingsReadBackAsWritten() {
        assertNull(prefs.user)
        assertNull(prefs.token)
        assertNull(prefs.countryCode)

        prefs.user = NeUser(id = 7, phone = "+84901", token = "user-token")
        prefs.registerToken = "register-token"
        prefs.sdkConfig = SdkConfig(appId = 3, appKey = "key", isSyncContact = false)
        prefs.countryCode = "VN"
        prefs.groupCallJoined = listOf("1", "2")
        prefs.messagesLiveLocation = listOf(NeMessage(id = "m1"))

        assertEquals(7L, prefs.user?.id)
        assertEquals("user-token", prefs.token)
        assertEquals("register-token", prefs.registerToken)
        assertEquals(SdkConfig(3, "key", false), prefs.sdkConfig)
        assertEquals("VN", prefs.countryCode)
        assertEquals(listOf("1", "2"), prefs.groupCallJoined)
        assertEquals("m1", prefs.messagesLiveLocation?.single()?.id)
    }

    @Test
    fun nullRemovesAValueInsteadOfStoringText() {
        prefs.registerToken = "register-token"
        prefs.registerToken = null
        prefs.isContactPermission = null
        prefs.setDeepLinkToken("link")

        assertEquals("", prefs.registerToken)
        assertEquals(false, prefs.isContactPermission)
        assertEquals("link", DaggerTestComponent.factory().create(RuntimeEnvironment.getApplication())
            .preferencesHelperImpl().deepLinkTokenFlow.value)
    }
}
