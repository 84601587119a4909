package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.callog.DbCallEntity

import io.realm.Realm

import kotlinx.coroutines.CancellableContinuation

internal class SaveLocalCallLogTransaction(
    private val callLogs: List<DbCallEntity>,
    private val manager: DbManager,
    private val continuation: CancellableContinuation<List<DbCallEntity>>
) : Realm.Transaction {
    /** Stores the call logs, replacing those with the same call id, and resumes the caller with them. */
    override fun execute(realm: Realm) {
        realm.insertOrUpdate(callLogs)
        manager.returnData(continuation, callLogs)
    }
}
