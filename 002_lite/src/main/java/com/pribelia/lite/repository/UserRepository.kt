package com.pribelia.lite.repository

import androidx.annotation.Keep
import com.pribelia.base.chat.network.BaseRepository
import com.pribelia.lite.entity.socket.UserStatus
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.mapper.User_DB_UI_Mapper
import com.pribelia.lite.mapper.User_SK_DB_Status_Mapper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@Keep
class UserRepository @Inject constructor(
    private val dbManager: DbManager,
    private val userSkDbStatusMapper: User_SK_DB_Status_Mapper,
    private val userDbUiMapper: User_DB_UI_Mapper
) : BaseRepository() {

    /**
     * Returns null when the status maps to no contact or the update yields no row; the UI user
     * comes from the stored row.
     */
    suspend fun getUser(userStatus: UserStatus): NeUser? {
        // map to user local db
        val dbContact = userSkDbStatusMapper.mapToEntity(userStatus) ?: return null
        //update user into db
        val entity = dbManager.updatePartner(dbContact)
        // map to ui model
        return entity?.let { userDbUiMapper.mapFromEntity(it) }
    }

    /**
     * The result is mapped from the converted input list, not read back from the database.
     */
    suspend fun getListUser(listUserStatus: List<UserStatus>): List<NeUser> {
        // map to user local db
        val listContact = userSkDbStatusMapper.mapListUserStatus(listUserStatus)
        //save list user to db
        dbManager.savePartnerInfoListToDb(listContact)
        // map to ui model
        return userDbUiMapper.mapFromListContact(listContact)
    }


}
