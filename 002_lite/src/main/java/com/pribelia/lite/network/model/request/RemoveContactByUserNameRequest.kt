/*
 * Moshi request body naming the contact to remove under the Username key.
 */
package com.pribelia.lite.network.model.request

import com.squareup.moshi.Json

data class RemoveContactByUserNameRequest(
    @Json(name = "Username")
    val userName: String
)
