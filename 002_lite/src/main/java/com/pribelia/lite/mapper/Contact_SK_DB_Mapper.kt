/*
 * Turns ContactResponse entries into DbContactEntity rows, one per entry and in input order. Each
 * row starts with the phone, the server name and an id derived from the phone. When a stored row
 * has the same phone, its registration, naming, profile and status fields are carried over. A null
 * stored list means nothing is merged.
 */
package com.pribelia.lite.mapper

import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.network.model.response.ContactResponse
import com.pribelia.lite.util.standardizedPhoneNumber
import javax.inject.Inject

class Contact_SK_DB_Mapper @Inject constructor() {

    /**
     * Transform list of [ContactResponse]
     * from local contact task
     * merge with contacts
     * in local to make new contact db object
     */
    fun mergedContactResponseWithDbContact(_contactResponse: List<ContactResponse>, _contactDb: List<DbContactEntity>?) =
        mutableListOf<DbContactEntity>().apply {
            _contactResponse.map { contactResponse ->

                val localContactEntity = DbContactEntity().apply {
                    // The id is the standardizedPhoneNumber form of the phone, parsed as a Long.
                    // It is null when the phone is null or the result is not a valid Long.
                    contactId = contactResponse.phone?.standardizedPhoneNumber()?.toLongOrNull()
                    contactPhone = contactResponse.phone
                    serverName = contactResponse.name
                }

                // Matching is on exact phone equality only, and the first match wins.
                _contactDb?.find {
                    it.contactPhone == contactResponse.phone
                }?.run {
                    // A stored non-null id replaces the phone-derived id. A null stored id keeps
                    // the derived one.
                    contactId?.let {
                        localContactEntity.contactId =  it
                    }
                    localContactEntity.isRegistered = isRegistered
                    localContactEntity.localName = localName
                    localContactEntity.registerName = registerName
                    localContactEntity.contactProfileUrl = contactProfileUrl
                    localContactEntity.contactEmail = contactEmail
                    localContactEntity.isPartner = isPartner
                    localContactEntity.contactStatus = contactStatus
                    localContactEntity.lastSeenAt = lastSeenAt
                }

                add(localContactEntity)
            }
        }
}
