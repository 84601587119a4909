/*
 * Marks a message as deleted instead of removing its row: it sets the status to 3, writes it back,
 * then resumes the caller with true.
 */
package com.pribelia.lite.local.db

import com.pribelia.base.chat.logger.Logger
import com.pribelia.lite.entity.database.message.DbMessageEntity
import com.pribelia.lite.extension.firstSafe

import io.realm.Realm

import kotlinx.coroutines.CancellableContinuation

internal class RemoveMessageTransaction(
    private val messageId: String?,
    private val manager: DbManager,
    private val continuation: CancellableContinuation<Boolean>
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        realm.where(DbMessageEntity::class.java).equalTo("messageId", messageId)
            .firstSafe()?.let {
                // status 3 marks the message as deleted
                it.messageStatus = 3L
                realm.insertOrUpdate(it)
                if (manager.isShowLog) {
                    Logger.e("removeMessage=$it")
                }
            }
        // True is returned even when no message has that id, so callers cannot tell a missing
        // message from an updated one.
        manager.returnData(continuation, true)
    }
}
