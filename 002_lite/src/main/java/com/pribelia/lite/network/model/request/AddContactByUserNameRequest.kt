/*
 * Moshi request body naming a contact under the Username and Fullname keys.
 */
package com.pribelia.lite.network.model.request

import com.squareup.moshi.Json

data class AddContactByUserNameRequest(
    @Json(name = "Username")
    val userName: String,
    @Json(name = "Fullname")
    val fullName: String
)
