/*
 * Sets one group's mute flag in a Realm write transaction and returns the updated group, or null
 * when none matches, through the continuation.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.extension.firstSafe
import io.realm.Realm
import kotlinx.coroutines.CancellableContinuation

internal class UpdateMuteGroupByIdTransaction(
    private val groupId: Long?,
    private val isMute: Boolean,
    private val dbManager: DbManager,
    private val continuation: CancellableContinuation<DbGroupEntity?>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val dbGroupEntity = realm.where(DbGroupEntity::class.java)
            .equalTo("groupId", groupId.toString())
            .firstSafe()
        dbGroupEntity?.apply {
            // The qualified this is needed because the receiver DbGroupEntity also has isMute, and
            // a plain isMute would assign the field to itself.
            this.isMute = this@UpdateMuteGroupByIdTransaction.isMute
            realm.insertOrUpdate(this)
            dbManager.returnData(continuation, this)
        } ?: dbManager.returnData(continuation, null)

    }
}
