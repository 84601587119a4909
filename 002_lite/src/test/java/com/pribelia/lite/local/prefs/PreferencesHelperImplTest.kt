/*
 * Checks how PreferencesHelperImpl reads values back from a SharedPreferences file built on
 * Robolectric's application. A stored user that is not valid JSON must come out as no user and no
 * token, and a null written to a value must read back as its default.
 */
package com.pribelia.lite.local.prefs

import android.content.Context
import com.pribelia.lite.hilt.data.DataModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesHelperImplTest {

    @Test
    fun aDamagedStoredUserReadsAsNoUser() {
        val stored = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // The text under KEY_PARAM_USER breaks off mid-object, so the JSON serializer cannot parse
        // it.
        stored.edit().putString(PreferencesHelperImpl.KEY_PARAM_USER, "{\"id\":").apply()
        val prefs = PreferencesHelperImpl(stored, DataModule.providesJsonSerializer())
        assertNull(prefs.user)
        // The token also reads as null once the stored user cannot be parsed.
        assertNull(prefs.token)
    }

    @Test
    fun textsReadBackAsWrittenAndANullClearsAValue() {
        val prefs = PreferencesHelperImpl(
            RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE), DataModule.providesJsonSerializer()
        )
        prefs.countryCode = "84"
        prefs.networkChange = "wifi"
        assertEquals(listOf("84", "wifi"), listOf(prefs.countryCode, prefs.networkChange))
        // Setting the value and then null shows that null removes the stored 5 and the getter
        // falls back to 0.
        prefs.offCampaignDate = 5L
        prefs.offCampaignDate = null
        assertEquals(0L, prefs.offCampaignDate)
    }
}
