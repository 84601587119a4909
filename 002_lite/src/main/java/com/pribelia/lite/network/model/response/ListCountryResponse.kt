package com.pribelia.lite.network.model.response

import com.pribelia.lite.entity.ui.NeCountryData
import com.squareup.moshi.Json

/** The countries a phone number can be registered in. */
data class ListCountryResponse(
    @Json(name = "countries") val countries: List<NeCountryData>? = null
)
