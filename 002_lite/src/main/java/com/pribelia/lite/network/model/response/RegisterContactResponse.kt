package com.pribelia.lite.network.model.response

import com.squareup.moshi.Json

/** A page of the contacts that are registered users. */
data class RegisterContactResponse(
    @Json(name = "list_registered") val listRegistered: List<RegisterContact>? = null
)
