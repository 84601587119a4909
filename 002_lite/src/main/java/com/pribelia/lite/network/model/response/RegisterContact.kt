package com.pribelia.lite.network.model.response

import com.squareup.moshi.Json

/** A registered user found among the contacts or by a search. */
data class RegisterContact(
    @Json(name = "id") val id: Long? = null,
    @Json(name = "phone") val phone: String? = null,
    @Json(name = "full_name") val fullName: String? = null,
    @Json(name = "profile_url") val profileUrl: String? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "username") val userName: String? = null
)
