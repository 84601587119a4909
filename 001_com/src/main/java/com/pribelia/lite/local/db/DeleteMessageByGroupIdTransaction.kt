/*
 * Deletes all stored messages of one group inside a Realm transaction and resumes the waiting
 * caller through DbManager.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.extension.deleteAll
import io.realm.Realm
import kotlinx.coroutines.CancellableContinuation

class DeleteMessageByGroupIdTransaction(
    private val groupId: String,
    private val dbManager: DbManager,
    private val continuation: CancellableContinuation<Boolean>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val result = realm.where(DbMessageEntity::class.java)
            .equalTo("messageGroupId", groupId)

        result.deleteAll()
        // The result is always true, even when no message had this group id.
        dbManager.returnData(continuation, true)
    }
}
