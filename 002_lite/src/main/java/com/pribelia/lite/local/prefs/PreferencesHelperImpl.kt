/*
 * Stores the app's user session, settings and small cached objects in one SharedPreferences file,
 * one key per property, with the key names in the companion object. Property getters and setters
 * mostly route through get and put. Boolean, String, Float, Int, Long and Double go to native
 * typed slots, with Double kept as raw long bits, and any other type is stored as a JSON string
 * through JsonSerializer. The two list properties write their JSON directly and read it back
 * through getListObject. The deep link token is kept both in preferences and in a StateFlow seeded
 * from the stored value when the helper is built.
 */
package com.pribelia.lite.local.prefs

import android.content.SharedPreferences
import androidx.annotation.Keep
import com.pribelia.base.chat.json.JsonSerializer
import com.pribelia.lite.entity.permission.NePermission
import com.pribelia.lite.entity.socket.Call
import com.pribelia.lite.entity.ui.message.NeMessage
import com.pribelia.lite.entity.ui.secret.NePrivateKey
import com.pribelia.lite.entity.ui.theme.NeTheme
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.network.model.response.CampaignResponse
import com.pribelia.lite.network.model.response.SettingResponse
import com.pribelia.lite.sdk.SdkConfig
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Beyond the deep link flow it holds no state of its own, so instances over the same preferences
 * file read the same values, though each has its own flow.
 */
@Keep
class PreferencesHelperImpl @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    private val jsonSerializer: JsonSerializer,
) {

    /**
     * The branch is chosen from the runtime type of default, not from T. A call with no default,
     * or with an object default such as NeUser() or SdkConfig(), takes the JSON branch, which
     * returns null for an absent key. A typed branch needs the stored value to have the same type,
     * since SharedPreferences throws ClassCastException on a mismatch.
     */
    private inline fun <reified T : Any> get(key: String, default: T? = null): T? {
        return when (default) {
            is Boolean -> sharedPreferences.getBoolean(key, default) as T
            is String -> sharedPreferences.getString(key, default) as T
            is Float -> sharedPreferences.getFloat(key, default) as T
            is Int -> sharedPreferences.getInt(key, default) as T
            is Long -> sharedPreferences.getLong(key, default) as T
            is Double -> sharedPreferences.getDouble(key, default) as T
            else -> {
                // A String written with putString is returned as stored; other values are JSON.
                val str = sharedPreferences.getString(key, null)
                if (str == null || T::class == String::class) str as T? else jsonSerializer.asObject(str, T::class.java)
            }
        }
    }

    /**
     * The write format follows the runtime type of t. A null t removes the key, so the getter
     * reads its default.
     */
    private inline fun <reified T : Any> put(key: String, t: T?) {
        // Each branch opens its own Editor, and only the chosen one is applied.
        val edit =
            when (t) {
                null -> sharedPreferences.edit().remove(key)
                is Boolean -> sharedPreferences.edit().putBoolean(key, t)
                is String -> sharedPreferences.edit().putString(key, t)
                is Float -> sharedPreferences.edit().putFloat(key, t)
                is Int -> sharedPreferences.edit().putInt(key, t)
                is Long -> sharedPreferences.edit().putLong(key, t)
                is Double -> sharedPreferences.edit().putDouble(key, t)
                else -> sharedPreferences.edit().putString(key, jsonSerializer.asJson(t, T::class.java))
            }

        // apply updates the in-memory map at once, so the next get sees the value, then writes to
        // disk in the background without reporting failure.
        edit.apply()
    }

    private inline fun <reified T : Any> getObject(key: String): T? {
        val jsonString = sharedPreferences.getString(key, null) ?: return null
        return jsonSerializer.asObject(jsonString, T::class.java)
    }

    /**
     * Parses the stored JSON array with T as the element type, and returns null when the key is
     * absent.
     */
    private inline fun <reified T : Any> getListObject(key: String): List<T>? {
        val jsonString = sharedPreferences.getString(key, null) ?: return null
        return jsonSerializer.asList(jsonString, T::class.java)
    }

    private inline fun <reified T : Any> getListObjectNotNull(key: String): List<T> {
        // Lets groupCallJoined treat a key that was never written as an empty list.
        return getListObject<T>(key) ?: emptyList()
    }

    fun clear() {
        // Removes only the user record, after which token is null and getUserId is 0. Every other
        // key, including the secret key and the FCM token, stays stored.
        sharedPreferences.edit().remove(KEY_PARAM_USER).apply()
    }

    //<editor-fold desc="Extension">

    fun SharedPreferences.Editor.putDouble(key: String, double: Double): SharedPreferences.Editor {
        // SharedPreferences has no double type, so the exact bit pattern goes into a long slot.
        // For example, 1.0 is stored as 4607182418800017408, and getDouble reads it back
        // unchanged.
        return putLong(key, java.lang.Double.doubleToRawLongBits(double))
    }

    fun SharedPreferences.getDouble(key: String, default: Double): Double {
        // The default is converted to bits as well, so an absent key returns that default exactly.
        return java.lang.Double.longBitsToDouble(getLong(key, java.lang.Double.doubleToRawLongBits(default)))
    }

    //</editor-fold>

    //<editor-fold desc="User profile">
    var user: NeUser?
        get() = get<NeUser>(KEY_PARAM_USER, NeUser())
        set(value) = put(KEY_PARAM_USER, value)

    /**
     * Decoded from the stored user on each access, so it reflects the latest write.
     */
    val token: String?
        get() = user?.token

    /**
     * Reads 0 when no user is stored.
     */
    val getUserId: Long
        get() = user?.id ?: 0

    var countryNameCode: String?
        get() = get(KEY_COUNTRY_NAME_CODE)
        set(value) = put(KEY_COUNTRY_NAME_CODE, value)

    var countryCode: String?
        get() = get(KEY_COUNTRY_CODE)
        set(value) = put(KEY_COUNTRY_CODE, value)

    /**
     * The "" default sends the read to the String branch, so an unset token reads as an empty
     * string rather than null.
     */
    var registerToken: String?
        get() = get(KEY_REGISTER_TOKEN, "")
        set(value) = put(KEY_REGISTER_TOKEN, value)

    var fcmToken: String?
        get() = get(KEY_FCM_TOKEN, "")
        set(value) = put(KEY_FCM_TOKEN, value)

    /**
     * A blank token counts the same as having no token.
     */
    val isHasToken: Boolean
        get() = !token.isNullOrBlank()
    //</editor-fold>

    var sdkConfig: SdkConfig?
        get() = get(KEY_PARAM_SDK, SdkConfig())
        set(value) = put(KEY_PARAM_SDK, value)

    var neTheme: NeTheme?
        get() = get<NeTheme>(PREF_KEY_THEME_COLOR)
        set(value) = put(PREF_KEY_THEME_COLOR, value)

    var nePermission: NePermission?
        get() = get(PREF_KEY_PERMISSION, NePermission())
        set(value) = put(PREF_KEY_PERMISSION, value)

    /**
     * getInt never returns null, so the assertion holds, and the value reads 0 when unset.
     */
    var displayMode: Int
        get() = get(PREF_KEY_DISPLAY_MODE, 0)!!
        set(value) = put(PREF_KEY_DISPLAY_MODE, value)

    var setting: SettingResponse?
        get() = get<SettingResponse>(PREF_KEY_SETTING)
        set(value) = put(PREF_KEY_SETTING, value)

    var secretKey: NePrivateKey?
        get() = get<NePrivateKey>(KEY_SECRET)
        set(value) = put(KEY_SECRET, value)

    /**
     * Assigning null removes the key, after which the getter reads false again.
     */
    var isContactPermission: Boolean?
        get() = get<Boolean>(KEY_CONTACT_PERMISSION, false)
        set(value) = put(KEY_CONTACT_PERMISSION, value)

    var referral: CampaignResponse?
        get() = get<CampaignResponse>(KEY_REFERRAL)
        set(value) = put(KEY_REFERRAL, value)

    var networkChange: String?
        get() = get<String>(KEY_NETWORK_CHANGE)
        set(value) = put(KEY_NETWORK_CHANGE, value)

    var privacySeenEnabled: Boolean
        get() = get<Boolean>(PREF_KEY_PRIVACY_SEEN, false)!!
        set(value) = put(PREF_KEY_PRIVACY_SEEN, value)

    /**
     * Read from preferences once, at construction. Later edits made directly to SharedPreferences
     * do not reach this flow.
     */
    private val _deepLinkToken: MutableStateFlow<String?> = MutableStateFlow(get<String>(KEY_DEEP_LINK))
    fun getDeepLinkToken(): MutableStateFlow<String?> = _deepLinkToken

    /**
     * Setting the value on the returned flow from outside leaves the stored token unchanged, so
     * the token persists only through this method.
     */
    fun setDeepLinkToken(token: String?) {
        put(KEY_DEEP_LINK, token)
        _deepLinkToken.value = token
    }

    var messagesLiveLocation: List<NeMessage>?
        get() = getListObject(KEY_MESSAGES_LIVE_LOCATION)
        set(value) {
            // Serialized with NeMessage as the element class, matching the asList read in the
            // getter.
            val jsonString = jsonSerializer.asJson( value, NeMessage::class.java)
            sharedPreferences.edit().putString(KEY_MESSAGES_LIVE_LOCATION, jsonString).apply()
        }

    val deepLinkTokenFlow: MutableStateFlow<String?>
        get() = _deepLinkToken

    var isNew: Boolean
        get() = get<Boolean>(KEY_IS_NEW, true)!!
        set(value) = put(KEY_IS_NEW, value)

    /**
     * The 0 default selects the Long branch. A null assignment removes the key, so the getter then
     * reads 0 rather than null.
     */
    var offCampaignDate: Long?
        get() = get<Long>(KEY_OFF_CAMPAIGN_DATE, 0)!!
        set(value) = put(KEY_OFF_CAMPAIGN_DATE, value)

    var userIgnoreOptionUpdate: Boolean
        get() = get<Boolean>(KEY_IGNORE_OPTION_UPDATE, false)!!
        set(value) = put(KEY_IGNORE_OPTION_UPDATE, value)

    var isAudioOnlyJitsi: Boolean
        get() = get<Boolean>(KEY_GROUP_CALL_JITSI, false)!!
        set(value) = put(KEY_GROUP_CALL_JITSI, value)

    var groupCallJoined: List<String>
        get() = getListObjectNotNull(KEY_GROUP_CALL_JOINED)
        set(value) {
            // Written straight to the key, so an empty list still stores a JSON string instead of
            // removing the key as put would.
            val jsonString = jsonSerializer.asJson( value, String::class.java )
            sharedPreferences.edit().putString(KEY_GROUP_CALL_JOINED, jsonString).apply()
        }

    /**
     * With no default the array is parsed from JSON, and it reads null when never written.
     */
    var currentUserStickers: IntArray?
        get() = get<IntArray>(KEY_CURRENT_LIST_STICKER)
        set(value) = put(KEY_CURRENT_LIST_STICKER, value)

    var defaultStickerSize: Int
        get() = get<Int>(KEY_DEFAULT_STICKER_SIZE, 0)!!
        set(value) = put(KEY_DEFAULT_STICKER_SIZE, value)

    var currentStickerSize: Int
        get() = get<Int>(KEY_CURRENT_STICKER_SIZE, 0)!!
        set(value) = put(KEY_CURRENT_STICKER_SIZE, value)

    var isNewStickersVersion: Boolean
        get() = get<Boolean>(KEY_NEW_STICKERS_VERSION, false)!!
        set(value) = put(KEY_NEW_STICKERS_VERSION, value)

    /**
     * Stored as the JSON of the Call object, and a null assignment clears it.
     */
    var latestCallWorker: Call?
        get() = get<Call>(KEY_LATEST_CALL_OBJECT)
        set(value) = put(KEY_LATEST_CALL_OBJECT, value)

    /**
     * These strings are the actual keys in the stored file, so changing a value leaves existing
     * data under the old key unread. Each key must also keep one stored type for the typed getters
     * to read it.
     */
    companion object {
        const val KEY_PARAM_USER = "USER"
        const val KEY_PARAM_SDK = "SDK"
        const val KEY_COUNTRY_CODE = "COUNTRY_CODE"
        const val KEY_COUNTRY_NAME_CODE = "COUNTRY_NAME_CODE"
        const val KEY_REGISTER_TOKEN = "REGISTER_TOKEN"
        const val KEY_FCM_TOKEN = "FCM_TOKEN"
        const val KEY_SECRET = "PREF_KEY_SECRET"
        const val KEY_CONTACT_PERMISSION = "CONTACT_PERMISSION"
        const val PREF_KEY_THEME_COLOR = "PREF_KEY_THEME_COLOR"
        const val PREF_KEY_PRIVACY_SEEN = "PREF_KEY_PRIVACY_SEEN"
        const val PREF_KEY_PERMISSION = "PREF_KEY_PERMISSION"
        const val PREF_KEY_DISPLAY_MODE = "PREF_KEY_DISPLAY_MODE"
        const val PREF_KEY_SETTING = "PREF_KEY_SETTING"
        const val KEY_REFERRAL = "REFERRAL"
        const val KEY_NETWORK_CHANGE = "IS_NETWORK_CHANGE"
        const val KEY_DEEP_LINK = "DEEP_LINK"
        const val KEY_IS_NEW = "IS_NEW"
        const val KEY_MESSAGES_LIVE_LOCATION = "MESSAGES_LIVE_LOCATION"
        const val KEY_OFF_CAMPAIGN_DATE = "OFF_CAMPAIGN_DATE"
        const val KEY_IGNORE_OPTION_UPDATE = "IGNORE_OPTION_UPDATE"
        const val KEY_GROUP_CALL_JITSI = "GROUP_CALL_JITSI"
        const val KEY_GROUP_CALL_JOINED = "GROUP_CALL_JOINED"
        const val KEY_CURRENT_LIST_STICKER = "CURRENT_LIST_STICKER"
        const val KEY_DEFAULT_STICKER_SIZE = "DEFAULT_STICKER_SIZE"
        const val KEY_CURRENT_STICKER_SIZE = "CURRENT_STICKER_SIZE"
        const val KEY_NEW_STICKERS_VERSION = "NEW_STICKERS_VERSION"
        const val KEY_LATEST_CALL_OBJECT = "LATEST_CALL_OBJECT"
    }
}
