package com.pribelia.lite.network.model.response

import com.pribelia.lite.entity.ui.user.NeUser
import com.squareup.moshi.Json

/** A user's profile. */
data class GetProfileResponse(
    @Json(name = "id") val id: String? = null,
    @Json(name = "phone") val phone: String? = null,
    @Json(name = "full_name") val full_name: String? = null,
    @Json(name = "profile_url") val profile_url: String? = null,
    @Json(name = "email") val email: String? = null
) {
    /** The logged-in user made from [response], with its [token] and admin flag. */
    fun convertToNeUser(response: GetProfileResponse, token: String, isAdmin: Boolean): NeUser = NeUser(
        id = response.id?.toLongOrNull(),
        username = response.full_name,
        avatar = response.profile_url,
        phone = response.phone,
        email = response.email,
        isRegistered = true,
        token = token,
        isAdmin = isAdmin,
    )
}
