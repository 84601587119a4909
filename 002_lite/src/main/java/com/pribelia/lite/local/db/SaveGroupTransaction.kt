package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.group.DbGroupEntity

import io.realm.Realm

import kotlinx.coroutines.CancellableContinuation

internal class SaveGroupTransaction(
    private val dbGroupEntity: DbGroupEntity,
    private val manager: DbManager,
    private val continuation: CancellableContinuation<DbGroupEntity?>
) : Realm.Transaction {
    /** Stores the group, replacing the one with the same id, and resumes the caller with it. */
    override fun execute(realm: Realm) {
        realm.insertOrUpdate(dbGroupEntity)
        manager.returnData(continuation, dbGroupEntity)
    }
}
