/*
 * Builds DbContactEntity rows from server registration results, one row per RegisterContact, in
 * input order. The merge path fills the server-side fields and then copies local-only fields from
 * a matching stored row. The plain parse path skips that lookup. Both return a fresh mutable list
 * and leave the inputs unchanged.
 */
package com.pribelia.lite.mapper

import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.network.model.response.RegisterContact
import javax.inject.Inject

class Contact_RegisterContact_DB_Mapper @Inject constructor() {

    /**
     * Transform list of [RegisterContact]
     * from registered task
     * merge with contacts
     * in local to make new contact db object
     */
    fun mergedRegisteredContactWithContactDb(_registeredContacts: List<RegisterContact>, _dbContacts: List<DbContactEntity>) =
        mutableListOf<DbContactEntity>().apply {
            // Only the add at the end of each lambda matters here. The list that map builds is
            // thrown away.
            _registeredContacts.map { registerContactInfo ->

                val localContactEntity = DbContactEntity().apply {
                    // A null server id leaves contactId at whatever DbContactEntity sets by
                    // default.
                    registerContactInfo.id?.let {
                        contactId = it
                    }
                    isRegistered = true
                    contactPhone = registerContactInfo.phone
                    registerName = registerContactInfo.fullName
                    contactProfileUrl = registerContactInfo.profileUrl
                    contactEmail = registerContactInfo.email
                }

                // A stored row matches on phone or on id, and find takes the first such row. For
                // example, a server entry with phone "123" matches a stored row with that phone
                // even when the ids differ. That row's localName, isPartner, serverName,
                // contactStatus and lastSeenAt are then kept. With no match, those fields keep
                // their defaults.
                _dbContacts.find {
                    it.contactPhone == registerContactInfo.phone ||
                    it.contactId == registerContactInfo.id
                }?.run {
                    localContactEntity.localName = localName
                    localContactEntity.isPartner = isPartner
                    localContactEntity.serverName = serverName
                    localContactEntity.contactStatus = contactStatus
                    localContactEntity.lastSeenAt = lastSeenAt
                }

                add(localContactEntity)
            }
        }

    /**
     * Transform list of [RegisterContact] to [DbContactEntity] list
     */
    fun parseRegisterContact2DB(_registeredContacts: List<RegisterContact>) =
        mutableListOf<DbContactEntity>().apply {
            _registeredContacts.map { registerContactInfo ->
                val localContactEntity = DbContactEntity().apply {
                    // An entry with a null id is still added, but as a bare DbContactEntity with
                    // none of these fields set.
                    registerContactInfo.id?.let {
                        contactId = registerContactInfo.id
                        contactPhone = registerContactInfo.phone
                        // Here registerName comes from userName, while the merge path takes it
                        // from fullName.
                        registerName = registerContactInfo.userName
                        isRegistered = true
                    }
                }
                add(localContactEntity)
            }
        }

}
