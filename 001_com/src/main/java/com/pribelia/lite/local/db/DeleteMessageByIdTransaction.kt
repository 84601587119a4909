/*
 * Deletes the stored message with a given id inside a Realm transaction and resumes the waiting
 * caller through DbManager.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.extension.deleteAll
import io.realm.Realm
import kotlinx.coroutines.CancellableContinuation

class DeleteMessageByIdTransaction(
    private val messageId: String,
    private val dbManager: DbManager,
    private val continuation: CancellableContinuation<Boolean>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val result = realm.where(DbMessageEntity::class.java)
            .equalTo("messageId", messageId)

        result.deleteAll()
        // The result is always true, even when no message had this id.
        dbManager.returnData(continuation, true)
    }
}
