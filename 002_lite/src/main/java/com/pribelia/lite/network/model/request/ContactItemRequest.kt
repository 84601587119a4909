package com.pribelia.lite.network.model.request

/** A page of the contact list: [limit] entries from [offset]; [phoneUser] is the own phone, left out. */
data class ContactItemRequest(
    var offset: Int = 0,
    var limit: Int = 100,
    var phoneUser: String? = null
)
