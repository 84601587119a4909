/*
 * Merges partner info into contact rows while keeping fields already stored locally. One batch
 * query by id supplies local name, server name, online status and last-seen time. Registration
 * status comes from a separate lookup for each partner.
 */
package com.pribelia.lite.mapper

import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.network.model.response.PartnerInfo
import javax.inject.Inject

class User_SK_DB_Mapper @Inject constructor(private val dbManager: DbManager) {

    var groupId: Long = 0
    fun mapSKToDBList(domain: List<PartnerInfo>): List<DbContactEntity> {
        // Null ids are sent as 0 so the query gets no nulls.
        val listIds = domain.map { it.id ?: 0 }
        val listContact =
            dbManager.getPartnerInfoByIds(listIds.toTypedArray())
        val listDbContact = mutableListOf<DbContactEntity>()
        domain.forEach { partnerInfo ->
            listDbContact.add(DbContactEntity().apply {
                // A null id is stored as 0, the same value sent in the batch query.
                contactId = partnerInfo.id ?: 0
                registerName = partnerInfo.full_name
                contactEmail = partnerInfo.email
                contactPhone = partnerInfo.phone
                contactProfileUrl = partnerInfo.profile_url
                isPartner = true
                // Uses the contactId just set, so a partner with a null id is looked up as 0.
                isRegistered = dbManager.getPartnerInfoById(contactId)?.isRegistered

                val dbContact =
                    listContact.firstOrNull { partnerInfo.id == it.contactId }

                // With no stored row, these four fields keep the defaults of a new
                // DbContactEntity.
                if (dbContact != null) {
                    localName = dbContact.localName
                    serverName = dbContact.serverName
                    contactStatus = dbContact.contactStatus
                    lastSeenAt = dbContact.lastSeenAt
                }
            })
        }
        // One row per input partner, in input order.
        return listDbContact
    }
}
