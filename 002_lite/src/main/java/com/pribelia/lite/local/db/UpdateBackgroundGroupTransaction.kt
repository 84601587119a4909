/*
 * Sets or clears a group's background in a Realm write transaction and hands the result to the
 * caller through the continuation. A null background is stored as is and clears the field, and
 * with no matching group the caller gets null.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.group.DbGroupEntity
import io.realm.Realm
import kotlinx.coroutines.CancellableContinuation

internal class UpdateBackgroundGroupTransaction(
    private val groupId: Long?,
    private val background: String?,
    private val dbManager: DbManager,
    private val continuation: CancellableContinuation<DbGroupEntity?>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.where(DbGroupEntity::class.java)
            .equalTo("groupId", groupId.toString())
            .findFirst()
            ?.apply {
                this.groupBackground = background
                realm.insertOrUpdate(this)
                dbManager.returnData(continuation, this)
            } ?: dbManager.returnData(continuation, null)
    }
}
