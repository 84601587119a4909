/*
 * Sets a group's avatar and name in a Realm write transaction and hands the caller the updated
 * group, or null when none matches. The Long id is matched against groupId by its decimal text.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.extension.firstSafe
import io.realm.Realm
import kotlinx.coroutines.CancellableContinuation

internal class UpdateAvatarAndNameGroupByIdTransaction(
    private val groupId: Long,
    private val avatar: String?,
    private val name: String?,
    private val dbManager: DbManager,
    private val continuation: CancellableContinuation<DbGroupEntity?>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val dbGroupEntity = realm.where(DbGroupEntity::class.java)
            .equalTo("groupId", groupId.toString())
            .firstSafe()
        // A null avatar or name leaves that field as it was, so callers can change just one of
        // them.
        dbGroupEntity?.apply {
            avatar?.let {
                this.groupAvatar = it
            }
            name?.let {
                this.groupName = it
            }
            realm.insertOrUpdate(this)
            dbManager.returnData(continuation, this.realm.copyFromRealm(this))
        } ?: dbManager.returnData(continuation, null)
    }
}
