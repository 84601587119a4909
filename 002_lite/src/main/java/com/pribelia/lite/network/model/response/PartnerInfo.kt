package com.pribelia.lite.network.model.response

import com.squareup.moshi.Json

/** The profile of a group member. */
data class PartnerInfo(
    @Json(name = "id") val id: Long? = null,
    @Json(name = "full_name") val full_name: String? = null,
    @Json(name = "email") val email: String? = null,
    @Json(name = "phone") val phone: String? = null,
    @Json(name = "profile_url") val profile_url: String? = null
)
