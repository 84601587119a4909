/*
 * Sets one group's pin flag in a Realm write transaction and signals completion through a Boolean
 * continuation. Unlike the other group updates here, the result does not say whether a group was
 * found.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.extension.firstSafe
import io.realm.Realm
import kotlinx.coroutines.CancellableContinuation

internal class UpdatePinGroupByIdTransaction(
    private val groupId: Long?,
    private val dbManager: DbManager,
    private val continuation: CancellableContinuation<Boolean>,
    private val isPin: Boolean
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val dbGroupEntity = realm.where(DbGroupEntity::class.java)
            .equalTo("groupId", groupId.toString())
            .firstSafe()
        dbGroupEntity?.apply {
            // The qualified this picks the constructor's isPin over the entity's own field.
            this.isPin = this@UpdatePinGroupByIdTransaction.isPin
            realm.insertOrUpdate(this)
        }
        // Resumes with true even when no group matched
        dbManager.returnData(continuation, true)
    }
}
