package com.pribelia.lite.network.model.request

import com.squareup.moshi.Json

/** Adds the user of [phone] to the contacts under [name]. */
data class AddContactRequest(
    @Json(name = "phone") val phone: String,
    @Json(name = "name") val name: String
)
