package com.pribelia.lite.entity.ui.contact

/** A contact of the device's phone book. */
data class LocalContactInfo(
    val contactId: String? = null,
    val contactName: String? = null,
    var contactPhone: String? = null,
)
