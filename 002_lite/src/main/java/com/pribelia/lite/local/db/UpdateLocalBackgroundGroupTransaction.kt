/*
 * Stores a group's local background in a Realm write transaction and passes the updated group, or
 * null, to the caller's continuation. It follows the same steps as
 * UpdateBackgroundGroupTransaction but writes groupLocalBackground, so both backgrounds live side
 * by side.
 */
package com.pribelia.lite.local.db

import com.pribelia.base.chat.logger.Logger
import com.pribelia.lite.entity.database.group.DbGroupEntity
import io.realm.Realm
import kotlinx.coroutines.CancellableContinuation

internal class UpdateLocalBackgroundGroupTransaction(
    private val groupId: Long?,
    private val localBackground: String?,
    private val dbManager: DbManager,
    private val continuation: CancellableContinuation<DbGroupEntity?>
) : Realm.Transaction {
    override fun execute(realm: Realm) {

        realm.where(DbGroupEntity::class.java)
            .equalTo("groupId", groupId.toString())
            .findFirst()
            ?.apply {
                this.groupLocalBackground = localBackground
                realm.insertOrUpdate(this)
                // The managed entity itself is handed back here, not a copyFromRealm result.
                dbManager.returnData(continuation, this)
                // This is logged after the continuation resumes. If no group matches, neither step
                // runs and the caller gets null.
                Logger.d("end update local background ==" + localBackground)
            } ?: dbManager.returnData(continuation, null)
    }
}
