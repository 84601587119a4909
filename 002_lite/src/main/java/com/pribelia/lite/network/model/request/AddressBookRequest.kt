package com.pribelia.lite.network.model.request

import com.pribelia.lite.entity.ui.contact.ContactInfo
import com.squareup.moshi.Json

/** Uploads the phone book of device [udid]; [isForce] 1 replaces the one sent before. */
data class AddressBookRequest(
    @Json(name = "udid") val udid: String,
    @Json(name = "is_force") val isForce: Int,
    @Json(name = "contacts") val contacts: List<ContactInfo>
)
