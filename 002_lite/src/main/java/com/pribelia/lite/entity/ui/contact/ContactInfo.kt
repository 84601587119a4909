package com.pribelia.lite.entity.ui.contact

import com.squareup.moshi.Json

/** A phone-book entry sent to the server to find which contacts are registered. */
data class ContactInfo(
    @Json(name = "phone") val phone: String? = null,
    @Json(name = "name") val name: String? = null,
)
