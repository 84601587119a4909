/*
 * Fetches every message of one group inside a Realm transaction and returns the list to the
 * waiting coroutine through the manager's returnData.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.extension.allSafe

import io.realm.Realm
import io.realm.Sort

import kotlinx.coroutines.CancellableContinuation

internal class GetMessageByGroupIdForNotificationTransaction(
    private val groupId: String?,
    private val manager: DbManager,
    private val continuation: CancellableContinuation<List<DbMessageEntity>>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.where(DbMessageEntity::class.java)
            .equalTo("messageGroupId", groupId)
            .sort("messageCreatedAt", Sort.DESCENDING)
            .allSafe().let {
                manager.returnData(continuation, it)
            }
    }
}
