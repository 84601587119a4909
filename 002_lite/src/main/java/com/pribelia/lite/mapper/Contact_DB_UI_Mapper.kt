/*
 * Converts between stored contacts and the UI user model. Reading a contact also asks DbManager
 * for partner info by contact id, so each mapping costs one lookup; writing builds a fresh entity.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.local.db.DbManager
import javax.inject.Inject

class Contact_DB_UI_Mapper @Inject constructor(private val dbManager: DbManager) :
    EntityMapper<DbContactEntity, NeUser> {
    override fun mapFromEntity(entity: DbContactEntity): NeUser {
        // A null isDeleted shows as not blocked, and the status is null when the partner lookup
        // finds nothing.
        return NeUser(
            id = entity.contactId,
            displayName = entity.getName,
            avatar = entity.contactProfileUrl,
            phone = entity.contactPhone,
            status = dbManager.getPartnerInfoById(entity.contactId)?.contactStatus,
            isRegistered = entity.isRegistered,
            isBlocked = entity.isDeleted ?: false,
            lastSeenAt = entity.lastSeenAt
        )
    }

    override fun mapToEntity(domain: NeUser): DbContactEntity {
        return DbContactEntity().apply {
            this.contactId = domain.id
            this.contactPhone = domain.phone
            this.contactEmail = domain.email
            this.contactProfileUrl = domain.avatar
            this.localName = domain.getDisplayName
            this.registerName = domain.username
            // Every user written back is marked as a partner with status true, whatever the UI
            // model holds.
            this.isPartner = true
            this.contactStatus = true
            this.isRegistered = domain.isRegistered
            this.lastSeenAt = domain.lastSeenAt
        }
    }

}
