/*
 * Looks up a single group by its id inside a Realm transaction and hands the lookup result back to
 * the suspended caller through the manager; the id passed in may be null.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.group.DbGroupEntity
import com.pribelia.lite.extension.firstSafe

import io.realm.Realm

import kotlinx.coroutines.CancellableContinuation

internal class GetGroupUsingIdTransaction(
    private val groupId: String?,
    private val manager: DbManager,
    private val continuation: CancellableContinuation<DbGroupEntity?>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        // Resumes the caller with the first group whose id matches, or null.
        manager.returnData(continuation, realm.where(DbGroupEntity::class.java).equalTo("groupId", groupId).firstSafe())
    }
}
