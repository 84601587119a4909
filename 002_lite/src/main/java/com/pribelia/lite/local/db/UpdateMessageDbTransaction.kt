package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.message.DbMessageEntity

import io.realm.Realm

import kotlinx.coroutines.CancellableContinuation

internal class UpdateMessageDbTransaction(
    private val dbMessageEntity: DbMessageEntity,
    private val manager: DbManager,
    private val continuation: CancellableContinuation<DbMessageEntity?>
) : Realm.Transaction {
    /** Stores the message, replacing the one with the same id, and resumes the caller with it. */
    override fun execute(realm: Realm) {
        realm.insertOrUpdate(dbMessageEntity)
        manager.returnData(continuation, dbMessageEntity)
    }
}
