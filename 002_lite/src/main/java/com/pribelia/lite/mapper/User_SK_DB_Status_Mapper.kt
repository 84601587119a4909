/*
 * Applies socket UserStatus updates to stored contact rows. mapToEntity and mapListUserStatus load
 * existing rows by uin, parsed as Long, and overwrite only lastSeenAt and contactStatus.
 * mapFromEntity goes the other way and carries only the id.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.socket.UserStatus
import com.pribelia.lite.local.db.DbManager
import java.util.Calendar
import javax.inject.Inject

class User_SK_DB_Status_Mapper @Inject constructor(
    private val dbManager: DbManager
) : EntityMapper<DbContactEntity?, UserStatus> {

    override fun mapFromEntity(entity: DbContactEntity?): UserStatus {
        return UserStatus().apply {
            // A null entity or id becomes the string "null".
            uin = entity?.contactId.toString()
        }
    }

    override fun mapToEntity(domain: UserStatus): DbContactEntity? {
        // A uin that is not a number becomes a null id. Changes are applied only when a row was
        // found; otherwise null is returned.
        return dbManager.getPartnerInfoById(domain.uin?.toLongOrNull()).apply {
            // 0 means "now" and is replaced by the current time in seconds, e.g. 1700000000123 ms
            // becomes 1700000000. A null value leaves the stored time unchanged.
            domain.lastSeenAt?.let { lastSeenAt ->
                this?.lastSeenAt = if (lastSeenAt == 0L)
                    (Calendar.getInstance().timeInMillis / 1000)
                else lastSeenAt
            }
            // Online only when onlineStatus is exactly 1; null or any other value means offline.
            this?.contactStatus = domain.onlineStatus != null && domain.onlineStatus == 1L
        }
    }

    fun mapListUserStatus(domain: List<UserStatus>): List<DbContactEntity> {
        val listDbContactEntity = mutableListOf<DbContactEntity>()
        val listIds = domain.map {  it.uin?.toLongOrNull() }
        val listPartners = dbManager.getPartnerInfoByIds(listIds.toTypedArray())
        // Statuses with no stored row are dropped. If a uin repeats, the same row is added twice,
        // and the last status sets its fields.
        domain.forEach { userStatus ->
            listPartners.firstOrNull { it.contactId == userStatus.uin?.toLongOrNull() }
                ?.apply {
                    userStatus.lastSeenAt?.let { lastSeenAt ->
                        this.lastSeenAt = if (lastSeenAt == 0L)
                            (Calendar.getInstance().timeInMillis / 1000)
                        else lastSeenAt
                    }
                    this.contactStatus = userStatus.onlineStatus != null && userStatus.onlineStatus == 1L
                    // The row from the query is changed in place before it is added.
                    listDbContactEntity.add(this)
                }
        }
        return listDbContactEntity
    }
}
