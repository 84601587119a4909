/*
 * Reads partner users from the local database and maps them to NeUser UI objects, one at a time or
 * in batches.
 */
package com.pribelia.lite.repository

import androidx.annotation.Keep
import com.pribelia.base.chat.network.BaseRepository
import com.pribelia.base.chat.util.isNull
import com.pribelia.lite.entity.ui.user.NeUser
import com.pribelia.lite.local.db.DbManager
import com.pribelia.lite.mapper.User_DB_UI_Mapper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@Keep
class CallingRepository @Inject constructor(
    private val dbManager: DbManager,
    private val userDbUiMapper: User_DB_UI_Mapper,
) : BaseRepository() {
    fun getPartnerInfoById(partnerId: Long? = 0L): NeUser? {
        // A zero id, including the default, returns null at once; a null id is not caught here and
        // goes on to the database.
        if (partnerId == 0L) return null
        // If the database has no row, the result is null and the mapper is not called.
        return dbManager.getPartnerInfoById(
            partnerId
        )?.let {
            userDbUiMapper.mapFromEntity(it)
        }
    }

    fun getListPartnerInfoById(partnerIds: Array<Long?>): List<NeUser?>? {
        if (isNull(partnerIds)) return null
        return userDbUiMapper.mapFromEntityList(dbManager.getPartnerInfoByIds(partnerIds))
    }
}
