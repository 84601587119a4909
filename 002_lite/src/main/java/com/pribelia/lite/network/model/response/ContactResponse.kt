package com.pribelia.lite.network.model.response

import com.squareup.moshi.Json

/** A contact of the user's address book kept on the server. */
data class ContactResponse(
    @Json(name = "phone") val phone: String? = null,
    @Json(name = "name") val name: String? = null
)
