/*
 * Holds the JSON "errors" key, parsed by Moshi, as a nullable list of strings; it is null when the
 * key is absent.
 */
package com.pribelia.lite.network.model.response

import com.squareup.moshi.Json

data class AddOrRemoveContactResponse(
    @Json(name = "errors") val errors: List<String>?
)
