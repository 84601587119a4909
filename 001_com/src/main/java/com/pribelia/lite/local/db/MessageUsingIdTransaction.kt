/*
 * Reads one message by its id inside a Realm transaction and resumes the suspended caller through
 * DbManager with that message or null.
 */
package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.extension.firstSafe
import io.realm.Realm
import kotlinx.coroutines.CancellableContinuation

class MessageUsingIdTransaction(
    private val messageId: String?,
    private val dbManager: DbManager,
    private val continuation: CancellableContinuation<DbMessageEntity?>
) : Realm.Transaction {
    /**
     * Nothing is written in this transaction. An unknown messageId resumes the caller with null.
     */
    override fun execute(realm: Realm) {
        realm.where(DbMessageEntity::class.java)
            .equalTo("messageId", messageId)
            .firstSafe()?.apply {
                // Because apply returns its receiver, the elvis branch runs only when firstSafe
                // finds no message, so the caller is resumed exactly once.
                dbManager.returnData(continuation, this)
            } ?: dbManager.returnData(continuation, null)
    }
}
