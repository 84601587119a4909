package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.contact.DbContactEntity

import io.realm.Realm

import kotlinx.coroutines.CancellableContinuation

internal class UpdatePartnerTransaction(
    private val dbContactEntity: DbContactEntity,
    private val manager: DbManager,
    private val continuation: CancellableContinuation<DbContactEntity?>
) : Realm.Transaction {
    /** Stores the contact, replacing the one with the same id, and resumes the caller with it. */
    override fun execute(realm: Realm) {
        realm.insertOrUpdate(dbContactEntity)
        manager.returnData(continuation, dbContactEntity)
    }
}
