/*
 * Deletes every stored message of one group inside a Realm transaction, then resumes the waiting
 * coroutine with true through the manager's returnData.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.extension.deleteAll

import io.realm.Realm

import kotlinx.coroutines.CancellableContinuation

internal class DeleteMessageTransaction(
    private val groupId: String,
    private val manager: DbManager,
    private val continuation: CancellableContinuation<Boolean>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        // Matching on messageGroupId leaves the messages of other groups untouched.
        val messageQuery = realm.where(DbMessageEntity::class.java).equalTo("messageGroupId", groupId)
        messageQuery.deleteAll()
        manager.returnData(continuation, true)
    }
}
