/*
 * Merges phone-book contacts with contacts already stored in the database. Stored contacts are
 * loaded once, phone-book entries whose number matches a deleted stored contact are dropped, and
 * each remaining entry becomes a new entity with its phone and local name, filled in from a live
 * stored contact with the same phone.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.logger.Logger
import com.pribelia.base.chat.util.isNotNull
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.ui.contact.LocalContactInfo
import com.pribelia.lite.local.db.DbManager
import javax.inject.Inject

class Contact_LocalContact_DB_Mapper @Inject constructor(private val dbManager: DbManager) {

    fun mergedLocalContactWithDbContact(_localContacts: List<LocalContactInfo>) : List<DbContactEntity> {
        val listLocalContacts = arrayListOf<DbContactEntity>()
        val allContacts = dbManager.getAllLocalContacts()
        // Only contacts flagged deleted that have a phone count here; a null isDeleted is neither
        // deleted here nor live below.
        val deletedContacts = allContacts.filter { it.isDeleted == true && it.contactPhone.isNotNull() }
        var localContactTemp = _localContacts.filter { true }
        _localContacts.forEach { local ->
            deletedContacts.firstOrNull { it.contactPhone == local.contactPhone}?.let {
                // filterNot removes every phone-book entry with that number, so all duplicates of
                // a deleted number go.
                localContactTemp = localContactTemp.filterNot { it.contactPhone == local.contactPhone }
            }
        }
        localContactTemp.map { localContactInfo ->
            val localContactEntity = DbContactEntity().apply {
                this.contactPhone = localContactInfo.contactPhone
                this.localName = localContactInfo.contactName
            }

            // Example: phone-book numbers 1 and 2, stored deleted contact 1, live contact 2 with
            // id x: entry 1 is dropped, entry 2 gets id x.
            val dbContact =
                allContacts.filter { it.isDeleted == false }
                    .firstOrNull { it.contactPhone == localContactInfo.contactPhone }
            dbContact?.let {
                if (dbContact.contactId != null) {
                    localContactEntity.contactId = dbContact.contactId
                }
                localContactEntity.isRegistered = dbContact.isRegistered
                localContactEntity.registerName = dbContact.registerName
                localContactEntity.serverName = dbContact.serverName
                localContactEntity.contactProfileUrl = dbContact.contactProfileUrl
                localContactEntity.contactEmail = dbContact.contactEmail
                localContactEntity.isPartner = dbContact.isPartner
                localContactEntity.contactStatus = dbContact.contactStatus
                localContactEntity.lastSeenAt = dbContact.lastSeenAt
            }


            listLocalContacts.add(localContactEntity)
        }
        Logger.e("localContactEntity=${listLocalContacts}")
        return listLocalContacts
    }

}
