/*
 * Turns stored contact rows into NeUser objects for the UI. The EntityMapper override and a
 * two-argument overload build the same NeUser from a DbContactEntity; only the overload sets
 * colorInGroup, and only when a groupId is given. Search results are mapped on their own path,
 * taking name and avatar from a supplied contact list when a match exists. List mapping goes
 * through the one-argument override, so those users get no group color.
 */
package com.pribelia.lite.mapper

import com.pribelia.base.chat.mapper.EntityMapper
import com.pribelia.lite.entity.database.contact.DbContactEntity
import com.pribelia.lite.entity.database.contact.DbSearchContactEntity
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.util.AppUtils
import javax.inject.Inject

class User_DB_UI_Mapper @Inject constructor() : EntityMapper<DbContactEntity, NeUser> {

    override fun mapFromEntity(entity: DbContactEntity): NeUser {
        with(entity)
        {
            return NeUser(
                id = contactId,
                username = getName,
                avatar = contactProfileUrl,
                phone = contactPhone,
                email = contactEmail,
                lastSeen = lastSeenAt?.toLong(),
                isOnline = contactStatus,
                registered = isRegistered
            )
        }
    }

    fun mapFromEntity(entity: DbContactEntity, groupId: Long? = null): NeUser {
        with(entity)
        {
            return NeUser(
                id = contactId,
                username = getName,
                avatar = contactProfileUrl,
                phone = contactPhone,
                email = contactEmail,
                lastSeen = lastSeenAt?.toLong(),
                isOnline = contactStatus,
                colorInGroup = groupId?.let {
                    // A null contactId falls back to 0, so the color depends on the id and the
                    // given group id.
                    AppUtils.getRandomReceiverColor(contactId?:0, it)
                },
                registered = isRegistered
            )
        }
    }

    override fun mapToEntity(domain: NeUser): DbContactEntity {
        return DbContactEntity()
    }

    fun mapFromSearchContactEntity(
        entity: List<DbSearchContactEntity>,
        listDbContactEntity: List<DbContactEntity>?
    ): List<NeUser> {
        return entity.map { dbUserEntity ->
            NeUser().apply {
                id = dbUserEntity.memberId
                // The name of a contact with the same phone wins; a null list, no match or a null
                // name there falls back to the search entity's own name.
                username = listDbContactEntity?.firstOrNull { dbUserEntity.memberPhone == it.contactPhone }?.getName
                    ?: dbUserEntity.getUserName
                email = dbUserEntity.memberEmail
                phone = dbUserEntity.memberPhone
                // Avatar lookup matches by id, not phone as the name does; if both sources are
                // empty the avatar ends up null.
                avatar = if (dbUserEntity.memberAvatar.isNullOrEmpty())
                    listDbContactEntity?.firstOrNull { it.contactId == dbUserEntity.memberId }?.contactProfileUrl
                else
                    dbUserEntity.memberAvatar
                // Group id 0 is passed every time here, so the color varies only with the member
                // id.
                colorInGroup =
                    AppUtils.getRandomReceiverColor(dbUserEntity.memberId ?: 0, 0)
            }
        }
    }

    fun mapFromListContact(listDbContactEntity: List<DbContactEntity>): List<NeUser> {
        return listDbContactEntity.map { dbUserEntity ->
            mapFromEntity(dbUserEntity)
        }
    }
}
