package com.pribelia.lite.local.db

import com.pribelia.lite.entity.database.contact.DbContactEntity

import io.realm.Realm

import kotlinx.coroutines.CancellableContinuation

internal class SaveContactTransaction(
    private val contacts: List<DbContactEntity>,
    private val manager: DbManager,
    private val continuation: CancellableContinuation<Boolean>
) : Realm.Transaction {
    /** Stores the contacts, replacing those with the same contact id, and resumes the caller with true. */
    override fun execute(realm: Realm) {
        realm.insertOrUpdate(contacts)
        manager.returnData(continuation, true)
    }
}
